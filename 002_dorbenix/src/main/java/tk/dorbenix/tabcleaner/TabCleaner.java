/*
 * Plugin entry point that keeps rank groups from config.yml and player-to-group assignments from
 * PlayerRanks.yml and shows them in the tab list. On enable it registers the command handler and
 * tab completer, registers itself as a join listener, makes sure both files exist, then builds the
 * ranks. LoadRanks makes a new scoreboard with one team per group and calls
 * ReloadPlayersWithScoreboard, which puts every online player on that board, sets their list name
 * from the matching group's prefix, and saves the player file. reloadAll and the join handler
 * rerun this path so changes on disk show up.
 */
package tk.dorbenix.tabcleaner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

import tk.dorbenix.util.AutoCompleteCMD;
import tk.dorbenix.util.ConsoleLogger;
import tk.dorbenix.util.Refrence;

public final class TabCleaner extends JavaPlugin implements Listener {
    //Player rank assignments (PlayerRanks.yml)
    YamlConfiguration PlayerRanks;
    //Gets the list of ranks from Config
    ArrayList<Refrence.rank> RankList;
    /**
     * Both are replaced on every LoadRanks call; ReloadPlayersWithScoreboard hands board to
     * players, so it needs LoadRanks to have run first.
     */
    ScoreboardManager manager;
    Scoreboard board;

    //only runs when plugin is enabled
    public void onEnable() {
        ConsoleLogger.info("Plugin Loading");
        // Commands are registered before the files are loaded; CommandListner only reads the
        // config when a command runs.
        LoadCommands();
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        LoadConfig();
        LoadRanks();
        ConsoleLogger.info("Plugin Loaded");
    }

    public void onDisable() {
        ConsoleLogger.info("Plugin Disabled");
    }

    public void LoadCommands() {
        CommandListner Commander = new CommandListner(this);
        TabCompleter Completer = new AutoCompleteCMD(this);
        Bukkit.getPluginCommand("tabreload").setExecutor(Commander);
        Bukkit.getPluginCommand("tabcleaner").setExecutor(Commander);
        Bukkit.getPluginCommand("tabcleaner").setTabCompleter(Completer);
        Bukkit.getPluginCommand("tc").setExecutor(Commander);
        Bukkit.getPluginCommand("tc").setTabCompleter(Completer);
        Bukkit.getPluginCommand("tabranks").setExecutor(Commander);
    }

    /**
     * Any exception in the chain is logged with its stack trace instead of reaching the caller.
     * LoadRanks repeats the config load and the player refresh, so players are refreshed twice per
     * reload.
     */
    public void reloadAll() {
        try {
            ReloadPlayerConf();
            this.reloadConfig();
            ReloadPlayersWithScoreboard();
            LoadConfig();
            LoadRanks();
        } catch (Exception e) {
            ConsoleLogger.Danger("Error While Reloading");
            e.printStackTrace();
        }
    }

    // loads check if config file exists or player config
    private void LoadConfig() {
        // A missing config.yml is written from the bundled default; a missing PlayerRanks.yml is
        // copied from the jar resource, and in both cases the file is then loaded into a new
        // YamlConfiguration. Any failure disables the plugin.
        try {
            File confFile = new File(getDataFolder(), "config.yml");
            File playerFile = new File(getDataFolder(), "PlayerRanks.yml");
            if (!confFile.exists()) {
                this.saveDefaultConfig();
                this.saveConfig();
            } else {
                this.reloadConfig();
                this.saveConfig();
            }
            if (!playerFile.exists()) {
                InputStream jarStream = this.getClass().getResourceAsStream("/PlayerRanks.yml");
                copyFile(jarStream, playerFile);
                PlayerRanks = new YamlConfiguration();
                PlayerRanks.load(playerFile);
            } else {
                PlayerRanks = new YamlConfiguration();
                PlayerRanks.load(playerFile);
            }
        } catch (Exception e) {
            ConsoleLogger.Danger("Plugin Disabled As file unable to be setup\n");
            this.getPluginLoader().disablePlugin(this);
        }
    }

    public ArrayList<Refrence.rank> LoadRanks() {
        manager = Bukkit.getScoreboardManager();
        // The assert only runs when assertions are enabled on the JVM.
        assert manager != null;
        this.reloadConfig();
        LoadConfig();
        // A fresh scoreboard each time means no team names remain from earlier loads, since
        // registering a name twice on one board fails.
        board = manager.getNewScoreboard();
        Map<String, Object> ranks = getConfig().getConfigurationSection("ranks").getValues(false);
        RankList = new ArrayList<>();
        for (Map.Entry<String, Object> rank : ranks.entrySet()) {
            Refrence.rank subRank = new Refrence.rank();
            subRank.setName(rank.getKey());
            subRank.setRank(getConfig().getString("ranks." + rank.getKey() + ".rank"));
            subRank.setPrefix(Refrence.colorize(getConfig().getString("ranks." + rank.getKey() + ".prefix")));
            // Team name is the rank string, an underscore, then the group key, e.g. rank "a" and
            // group "admin" give "a_admin".
            Team Tempteam = board.registerNewTeam(subRank.getRank() + "_" + rank.getKey());
            Tempteam.setPrefix(subRank.getPrefix());
            subRank.setTeam(Tempteam);
            RankList.add(subRank);
        }
        ReloadPlayersWithScoreboard();
        return RankList;
    }

    public void ReloadPlayersWithScoreboard() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.setScoreboard(board);
            // def is false only when defaultRank is the literal "none"; otherwise unassigned
            // players are given the default group.
            boolean def = true;
            if ("none".equals(getConfig().getString("defaultRank")))
                def = false;
            String Name;
            // showPlayerByNick picks the display name instead of the account name for the tab
            // entry; team entries always use the account name.
            if (getConfig().getBoolean("showPlayerByNick"))
                Name = p.getDisplayName();
            else
                Name = p.getName();
            p.setPlayerListHeaderFooter(getConfig().getString("TabHeader"), getConfig().getString("TabFooter"));
            boolean finalDef = def;
            RankList.forEach(rank -> {
                // A player with a UUID section joins the group whose name matches their stored
                // rank, ignoring case; a player without one is written to the default group when
                // that group is in RankList. If no group matches, the list name is left unchanged.
                if (getPlayerRanks().getString(p.getUniqueId().toString()) != null) {
                    if (getPlayerRanks().getString(p.getUniqueId().toString() + ".rank").equalsIgnoreCase(rank.getName())) {
                        rank.getTeam().addEntry(p.getName());
                        p.setPlayerListName(Refrence.colorize(rank.getPrefix()) + Name);
                    }
                } else if (finalDef && rank.getName().equalsIgnoreCase(getConfig().getString("defaultRank"))) {
                    getPlayerRanks().set(p.getUniqueId().toString() + ".rank", getConfig().getString("defaultRank"));
                    rank.getTeam().addEntry(p.getName());
                    p.setPlayerListName(Refrence.colorize(rank.getPrefix()) + Name);
                }
            });
        }
        // Persists any default assignments made in the loop.
        SavePlayerConf();
    }

    public void SavePlayerConf() {
        try {
            File playerFile = new File(getDataFolder(), "PlayerRanks.yml");
            PlayerRanks.save(playerFile);
        } catch (Exception e) {
            ConsoleLogger.Danger("Unable to save PlayerRanks.yml: " + e);
        }
    }

    public void ReloadPlayerConf() {
        try {
            File playerFile = new File(getDataFolder(), "PlayerRanks.yml");
            // Reloads into the existing object, so PlayerRanks must already have been set by
            // LoadConfig.
            PlayerRanks.load(playerFile);
        } catch (Exception e) {
            ConsoleLogger.Danger("Unable to load PlayerRanks.yml: " + e);
        }
    }

    public YamlConfiguration getPlayerRanks() {
        return PlayerRanks;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Re-reading the player file first picks up edits made on disk before the scoreboard is
        // reapplied to every online player, not just the one joining.
        ReloadPlayerConf();
        ReloadPlayersWithScoreboard();

    }

    /**
     * Streams the input into the file 1024 bytes at a time; both streams are closed in finally
     * whether or not copying fails, and any exception is rethrown to LoadConfig.
     */
    private static void copyFile(InputStream in, File out) throws Exception {
        FileOutputStream fos = new FileOutputStream(out);
        try {
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = in.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
}
