/*
 * Drives TropicalPlugin's Main end to end. Each test starts a server process through Console in
 * its own empty folder, then types console lines: joining players, giving money, and running
 * commands as a player or as the console. It checks the printed replies and the config.yml written
 * under plugins/TropicalPlugin. The helpers config(), joined() and startedWith() share only that
 * folder. startedWith has to write its file before the Console starts, because the enable output
 * that Console keeps in started already reflects the config it finds.
 */
package tk.dorbenix.main;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static tk.dorbenix.Console.read;
import static tk.dorbenix.Console.replace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tk.dorbenix.Console;

public class TropicalPluginTest {
    /**
     * JUnit makes a new empty folder before each test and deletes it after, so no config or player
     * carries over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File config() {
        return new File(folder.getRoot(), "plugins/TropicalPlugin/config.yml");
    }

    /**
     * Starts a server with no config of its own yet and joins Steve, so later lines starting with
     * "Steve" run as that player; what the join printed is dropped.
     */
    private Console joined() throws Exception {
        Console console = new Console(folder.getRoot(), Main.class);
        console.type("join Steve");
        return console;
    }

    /**
     * mkdirs creates plugins/TropicalPlugin, which doesn't exist yet in the fresh folder; the
     * given YAML is then what the plugin finds at enable instead of writing its own.
     */
    private Console startedWith(String config) throws Exception {
        config().getParentFile().mkdirs();
        Files.write(config().toPath(), config.getBytes(StandardCharsets.UTF_8));
        return new Console(folder.getRoot(), Main.class);
    }

    /**
     * started holds everything printed up to the first prompt, so the enable messages are checked
     * there; stop() closes input and returns what disabling printed.
     */
    @Test
    public void enableWritesTheConfigHooksVaultAndRegistersTheCommands() throws Exception {
        Console console = new Console(folder.getRoot(), Main.class);
        assertThat(read(config()), containsString("name: Tourist"));
        assertThat(console.started, containsString("Permission Plugin HOOOKED: StandInPermissions"));
        assertThat(console.started, containsString("Config is upto date"));
        assertThat(console.started, containsString("Plugin Enabled"));
        assertThat(console.started, not(containsString("went wrong")));
        assertThat(console.stop(), containsString("Plugin Disabled"));
    }

    /**
     * The default ranks come out in config order, one line each, as the name in §a followed by the
     * cost in §6; /rank must print exactly the same text as /ranks.
     */
    @Test
    public void ranksListsTheRanksWithTheirCostsInConfigOrder() throws Exception {
        Console console = joined();
        String ranks = console.type("Steve /ranks");
        assertThat(ranks, containsString("Tourist§6 $100\n[Steve] §aIslander§6 $500\n[Steve] §aChief§6 $2000"));
        assertEquals(ranks, console.type("Steve /rank"));
    }

    /**
     * Buying the first rank for exactly its $100 is what changes the reply, checked first under
     * /hr and then under /highrank.
     */
    @Test
    public void highRankIsNoneUntilARankIsBought() throws Exception {
        Console console = joined();
        assertThat(console.type("Steve /hr"), containsString("You have no rank yet"));
        console.type("money Steve 100");
        console.type("Steve /rankup");
        assertThat(console.type("Steve /highrank"), containsString("Your highest rank is §6Tourist"));
    }

    @Test
    public void cashShowsTheBalance() throws Exception {
        Console console = joined();
        console.type("money Steve 250");
        assertThat(console.type("Steve /cash"), containsString("Your balance is §6$250.0"));
    }

    /**
     * Worked case: 99 is one short of Tourist's 100, so the rankup is refused. The money command
     * adds, so 99 + 2501 = 2600, which equals 100 + 500 + 2000, the cost of all three ranks. After
     * the three purchases (/rankup, /ru, /ru) the fourth attempt hits the top rank and the balance
     * is exactly $0.0.
     */
    @Test
    public void rankupBuysTheNextRankOnlyWithItsCostAndBelowTheTop() throws Exception {
        Console console = joined();
        console.type("money Steve 99");
        assertThat(console.type("Steve /rankup"), containsString("You need $100 to rank up to Tourist"));
        console.type("money Steve 2501");
        assertThat(console.type("Steve /rankup"), containsString("You ranked up to §6Tourist"));
        console.type("Steve /ru");
        console.type("Steve /ru");
        assertThat(console.type("Steve /rankup"), containsString("You are already at the highest rank!"));
        assertThat(console.type("Steve /cash"), containsString("$0.0"));
    }

    /**
     * The file is edited on disk while the server runs; /rankreload makes the plugin read it
     * again, and its reply echoes each rank as name / cost.
     */
    @Test
    public void rankReloadRereadsTheConfig() throws Exception {
        Console console = joined();
        replace(config(), "Chief", "Captain");
        String reloaded = console.type("Steve /rankreload");
        assertThat(reloaded, containsString("Captain / $2000"));
        assertThat(reloaded, containsString("[Steve] §6§lReloaded!!"));
    }

    /**
     * The old config has no version, so enable reports it out of date. updateConfig copies only
     * the top-level keys it lacks, which means the existing Ranks section keeps Pirate and Tourist
     * never appears. A second run finds the versions equal.
     */
    @Test
    public void rankConfigUpdateBringsAnOldConfigUpAndKeepsItsRanks() throws Exception {
        Console console = startedWith("Ranks:\n  0:\n    name: Pirate\n    cost: 5\n");
        assertThat(console.started, containsString("Plugin Config Out Of Date"));
        console.type("join Steve");
        assertThat(console.type("Steve /rankconfigupdate"), containsString("Config updated and loaded"));
        assertThat(read(config()), containsString("name: Pirate"));
        assertThat(read(config()), not(containsString("Tourist")));
        assertThat(console.type("Steve /rankconfigupdate"), containsString("The Plugins config is up to date!"));
    }

    /**
     * With only a version present, Ranks is one of the keys copied in, so the console's /ranks
     * then lists Tourist.
     */
    @Test
    public void rankConfigUpdateAddsTheKeysTheConfigLacks() throws Exception {
        Console console = startedWith("version: 0\n");
        console.type("/rankconfigupdate");
        assertThat(console.type("/ranks"), containsString("Tourist"));
    }

    /**
     * A line with no player name is run by the console sender, which /rankup refuses.
     */
    @Test
    public void playerCommandsAtTheConsoleAreAnswered() throws Exception {
        Console console = new Console(folder.getRoot(), Main.class);
        assertThat(console.type("/rankup"), containsString("Only players can use this command!"));
    }
}
