/*
 * Runs the TabCleaner plug-in together with TropicalPlugin's Main in a fresh server process for
 * each test, and checks how the tab list is shaped: the team name (rank letter, underscore,
 * group), the team prefix, the list name, and the header and footer. Groups live in
 * plugins/TabCleaner/config.yml, and each player's group is stored in PlayerRanks.yml. Tests edit
 * these files on disk with replace, then either run /tabreload or run a command whose reply shows
 * the edited value in use. The /tc and /tabcleaner commands take an action (add, set or remove), a
 * target (group or player) and further arguments, and their tab completion is checked one argument
 * at a time.
 */
package tk.dorbenix.tabcleaner;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;
import static tk.dorbenix.Console.read;
import static tk.dorbenix.Console.replace;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tk.dorbenix.Console;
import tk.dorbenix.main.Main;

public class TabCleanerTest {
    /**
     * The list name Steve gets in Member and in Admin: the group prefix with its & codes turned
     * into § codes, followed by the player name.
     */
    private static final String MEMBER = "tab-list name: §r[§7Member§r] Steve";
    private static final String ADMIN = "tab-list name: §r[§cAdmin§r] Steve";

    /**
     * A new empty folder for each test, so each server writes TabCleaner's files afresh.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Path of one of TabCleaner's own files inside the server's plugins folder.
     */
    private File file(String name) {
        return new File(folder.getRoot(), "plugins/TabCleaner/" + name);
    }

    /**
     * Both classes are passed, so the server loads Main and TabCleaner together.
     */
    private Console start() throws Exception {
        return new Console(folder.getRoot(), Main.class, TabCleaner.class);
    }

    private Console joined() throws Exception {
        Console console = start();
        console.type("join Steve");
        return console;
    }

    /**
     * PlayerRanks.yml already exists as a file right after enable, before any player has joined.
     */
    @Test
    public void enableWritesTheConfigFilesAndLoads() throws Exception {
        assertThat(start().started, containsString("TabCleaner §aPlugin Loaded"));
        assertThat(read(file("config.yml")), containsString("defaultRank: Member"));
        assertTrue(file("PlayerRanks.yml").isFile());
    }

    /**
     * With the default config a joiner goes into Member. The team is b_Member, built from Member's
     * rank letter b, and the list name uses Member's prefix. The configured header and footer are
     * sent, and the player's group is stored in PlayerRanks.yml.
     */
    @Test
    public void aJoiningPlayerGetsTheDefaultGroupItsTeamPrefixHeaderAndFooter() throws Exception {
        String joined = start().type("join Steve");
        assertThat(joined, containsString("[Steve] team: b_Member, prefix §r[§7Member§r] "));
        assertThat(joined, containsString(MEMBER));
        assertThat(joined, containsString("[Steve] tab-list header: Welcome to the island | footer: Have fun!"));
        assertThat(read(file("PlayerRanks.yml")), containsString("rank: Member"));
    }

    /**
     * The replace text only matches if defaultRank and showPlayerByNick sit on adjacent lines of
     * the written config. With defaultRank none the joiner gets no list name and no stored rank.
     * Once a group is set, the name Rocky given at join stands after the prefix in place of Steve.
     */
    @Test
    public void withDefaultRankNoneNoGroupAndWithShowPlayerByNickTheDisplayName() throws Exception {
        Console console = start();
        replace(file("config.yml"), "defaultRank: Member\nshowPlayerByNick: false", "defaultRank: none\nshowPlayerByNick: true");
        console.type("/tabreload");
        assertThat(console.type("join Steve Rocky"), not(containsString("tab-list name")));
        assertThat(read(file("PlayerRanks.yml")), not(containsString("rank")));
        assertThat(console.type("Steve /tc set player Steve group Admin"), containsString("tab-list name: §r[§cAdmin§r] Rocky"));
    }

    /**
     * A player gets each group name on its own line, while the console gets them under a
     * ---Ranks--- heading.
     */
    @Test
    public void tabRanksListsTheGroups() throws Exception {
        Console console = joined();
        assertThat(console.type("Steve /tabranks"), containsString("[Steve] Admin\n[Steve] Member\n"));
        assertThat(console.type("/tabranks"), containsString("---Ranks---\nAdmin\nMember\n"));
    }

    /**
     * Both files change on disk. /tabreload then shows Steve stored as Admin, carrying Admin's new
     * prefix.
     */
    @Test
    public void tabReloadRereadsBothFilesAndRedoesTheTabList() throws Exception {
        Console console = joined();
        replace(file("config.yml"), "&cAdmin", "&4Boss");
        replace(file("PlayerRanks.yml"), "rank: Member", "rank: Admin");
        assertThat(console.type("Steve /tabreload"), containsString("tab-list name: §r[§4Boss§r] Steve"));
    }

    /**
     * With no group name the command prints the usage. A new group gets rank z and a prefix built
     * from its name in &6, and the console may run this command too.
     */
    @Test
    public void tcAddGroupAddsAGroupWithRankZOrShowsTheUsage() throws Exception {
        Console console = joined();
        assertThat(console.type("Steve /tc add group"), containsString("[Steve] /tc (add|set|remove) (group|player) ..."));
        assertThat(console.type("/tc add group Builder"), containsString("Adding group with name Builder"));
        assertThat(read(file("config.yml")), containsString("Builder:\n    rank: z\n    prefix: '&r[&6Builder&r]'"));
    }

    /**
     * add player moves Steve from Admin back to the default group. After defaultRank is edited to
     * none, with no reload, the same command is refused, and a name that isn't online is reported.
     */
    @Test
    public void tcAddPlayerGivesTheDefaultGroupOrIsRefusedWithNone() throws Exception {
        Console console = joined();
        console.type("Steve /tc set player Steve group Admin");
        assertThat(console.type("Steve /tc add player Steve"), containsString(MEMBER));
        replace(file("config.yml"), "defaultRank: Member", "defaultRank: none");
        assertThat(console.type("Steve /tc add player Steve"), containsString("Can't Add player as defaultRank is none"));
        assertThat(console.type("Steve /tc add player Nobody"), containsString("Player Nobody is not online"));
    }

    /**
     * Admin is edited three times in turn. Rank c renames the team to c_Admin, the new prefix
     * replaces the front of the list name, and renaming it to Boss writes the group after Member
     * with rank c and the prefix kept. Admin no longer exists at the next check, so the
     * missing-value error is printed before any group lookup; only a full command with an unknown
     * group gets "Wrong group name".
     */
    @Test
    public void tcSetGroupSetsItsRankItsPrefixOrItsName() throws Exception {
        Console console = joined();
        console.type("Steve /tc set player Steve group Admin");
        assertThat(console.type("Steve /tc set group Admin rank c"), containsString("team: c_Admin"));
        assertThat(console.type("Steve /tc set group Admin prefix &4Boss"), containsString("tab-list name: §4BossSteve"));
        assertThat(console.type("Steve /tc set group Admin name Boss"), containsString("team: c_Boss"));
        assertThat(read(file("config.yml")), containsString("ranks:\n  Member:\n    rank: b\n    prefix: '&r[&7Member&r] '\n  Boss:\n    rank: c\n    prefix: '&4Boss'"));
        assertThat(console.type("Steve /tc set group Admin rank"), containsString("Not Enough Arguments Made!"));
        assertThat(console.type("Steve /tc set group Nope rank c"), containsString("Wrong group name"));
    }

    /**
     * set player moves the online Steve into Admin and redoes his list name; an offline name is
     * refused, here from the console.
     */
    @Test
    public void tcSetPlayerMovesThePlayerToTheGroup() throws Exception {
        Console console = joined();
        assertThat(console.type("Steve /tc set player Steve group Admin"), containsString(ADMIN));
        assertThat(console.type("/tc set player Nobody group Admin"), containsString("Player Nobody is not online"));
    }

    /**
     * Removing a group sends its players to defaultRank. Once that is none, removing Member drops
     * Steve's stored rank entirely, and a later join must still run without an exception.
     */
    @Test
    public void tcRemoveGroupSendsItsPlayersToTheDefaultGroupOrNone() throws Exception {
        Console console = joined();
        console.type("Steve /tc set player Steve group Admin");
        assertThat(console.type("Steve /tc remove group Admin"), containsString(MEMBER));
        replace(file("config.yml"), "defaultRank: Member", "defaultRank: none");
        console.type("Steve /tc remove group Member");
        assertThat(read(file("PlayerRanks.yml")), not(containsString("rank")));
        assertThat(console.type("join Alex"), not(containsString("Exception")));
    }

    /**
     * Removing Steve's entry takes Admin out of PlayerRanks.yml and shows him in the default
     * Member group again.
     */
    @Test
    public void tcRemovePlayerRemovesItsEntry() throws Exception {
        Console console = joined();
        console.type("Steve /tc set player Steve group Admin");
        assertThat(console.type("Steve /tc remove player Steve"), containsString(MEMBER));
        assertThat(read(file("PlayerRanks.yml")), not(containsString("Admin")));
        assertThat(console.type("Steve /tc remove player Nobody"), containsString("Player Nobody is not online"));
    }

    /**
     * "Steve tab <text>" asks for completions of the text's last argument, which may be empty.
     * Group names come from the config, and the player choices here show the online Steve.
     */
    @Test
    public void tcTabCompletesEachArgument() throws Exception {
        Console console = joined();
        assertThat(console.type("Steve tab /tc "), containsString("Tab: [add, set, remove]"));
        assertThat(console.type("Steve tab /tc set "), containsString("Tab: [group, player]"));
        assertThat(console.type("Steve tab /tc set group "), containsString("Tab: [Admin, Member]"));
        assertThat(console.type("Steve tab /tc set group Admin "), containsString("Tab: [rank, prefix, name]"));
        assertThat(console.type("Steve tab /tc set player "), containsString("Tab: [Steve]"));
    }

    /**
     * /tabcleaner gives the same completions and the same set player result as /tc.
     */
    @Test
    public void tabcleanerDoesWhatTcDoes() throws Exception {
        Console console = joined();
        assertThat(console.type("Steve tab /tabcleaner "), containsString("Tab: [add, set, remove]"));
        assertThat(console.type("Steve /tabcleaner set player Steve group Admin"), containsString(ADMIN));
    }
}
