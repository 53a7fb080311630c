/*
 * Handles the plugin's chat commands by reading and editing two YAML stores held by the TabCleaner
 * instance: the config, whose ranks section maps each group name to a rank string and a prefix,
 * and the player file, which maps player UUIDs to a group name. tabreload and tabranks answer at
 * once. tc and tabcleaner, given at least one argument, first reload everything from disk and then
 * branch on add, set or remove. Each successful edit sets a flag so that one shared tail saves
 * both files and reloads, which rebuilds the tab-list scoreboard; a usage string set on a bad
 * sub-argument is sent instead.
 */
package tk.dorbenix.tabcleaner;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import tk.dorbenix.util.ConsoleLogger;
import tk.dorbenix.util.Refrence;

public class CommandListner implements CommandExecutor {
    private TabCleaner plugin = null;
    /**
     * Rebuilt from scratch by each getRanks call, so it only mirrors the config as of the last
     * call.
     */
    private Map<String, Refrence.rank> Ranks = new HashMap<>();

    public CommandListner(TabCleaner main) {

        this.plugin = main;
    }

    /**
     * Reads each key directly under ranks (not deeper) and builds a fresh map holding the key as
     * name, the rank string, and the prefix passed through Refrence.colorize; no scoreboard team
     * is attached here. Being a HashMap, its iteration order, which is the order /tabranks lists,
     * is not tied to the config order.
     */
    public Map<String, Refrence.rank> getRanks() {
        Ranks = new HashMap<>();
        Map<String, Object> ranks = this.plugin.getConfig().getConfigurationSection("ranks").getValues(false);
        for (Map.Entry<String, Object> rank : ranks.entrySet()) {
            Refrence.rank subRank = new Refrence.rank();
            subRank.setName(rank.getKey());
            subRank.setRank(this.plugin.getConfig().getString("ranks." + rank.getKey() + ".rank"));
            subRank.setPrefix(Refrence.colorize(this.plugin.getConfig().getString("ranks." + rank.getKey() + ".prefix")));
            Ranks.put(rank.getKey(), subRank);
        }
        return Ranks;
    }

    /**
     * Returns true when the command was handled or a usage line was shown, and false otherwise,
     * which Bukkit answers by sending the command's usage message from the plugin description.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String cmdName = command.getName();
        String Error = "No Error";
        Boolean worked = false;
        // Decides at the end whether a usage error goes to the sender's chat or to the console
        // log.
        Boolean instOfPlayer = false;
        if (sender instanceof Player) {
            instOfPlayer = true;
        }
        if (cmdName.equalsIgnoreCase("tabreload")) {
            plugin.reloadAll();
            return true;
        }
        if (cmdName.equalsIgnoreCase("tabranks")) {
            sender.sendMessage("---Ranks---");
            getRanks().keySet().forEach(sender::sendMessage);
            return true;
        }
        if (cmdName.equalsIgnoreCase("tabcleaner") || cmdName.equalsIgnoreCase("tc")) {
            if (args.length > 0) {
                // Runs before the subcommand is read, so every edit below starts from the files as
                // they are on disk and a freshly built scoreboard.
                this.plugin.reloadAll();
                if (args[0].equalsIgnoreCase("add")) {
                    // Needs a target name in args[2], e.g. "/tc add group vip" has three
                    // arguments.
                    if ((args.length <= 2)) return false;
                    if (args[1].equalsIgnoreCase("group")) {
                        sender.sendMessage(ChatColor.GREEN + "Adding group with name " + args[2]);
                        sender.sendMessage(ChatColor.GREEN + "To Change meta data do");
                        sender.sendMessage(ChatColor.GREEN + "/tc set group (rank|prefix|name) " + args[2] + " value");
                        // New groups get rank "z" and a prefix with & colour codes around the
                        // name, e.g. vip becomes "&r[&6vip&r]"; the rank string leads the team
                        // name built in LoadRanks.
                        plugin.getConfig().set("ranks." + args[2] + ".rank", "z");
                        plugin.getConfig().set("ranks." + args[2] + ".prefix", "&r[&6" + args[2] + "&r]");
                        worked = true;
                    } else if (args[1].equalsIgnoreCase("player")) {
                        // Only online players can be added, since the UUID is taken from the live
                        // Player; the entry is keyed by UUID, not name.
                        Player p = Bukkit.getPlayer(args[2]);
                        if (p == null) {
                            sender.sendMessage("Player " + args[2] + " is not online");
                            return true;
                        }
                        sender.sendMessage("Adding " + p.getName() + " to default rank");
                        // With defaultRank "none" nothing is written, but worked is still set so
                        // the files are saved and reloaded.
                        if (plugin.getConfig().getString("defaultRank").equalsIgnoreCase("none")) {
                            sender.sendMessage("Can't Add player as defaultRank is none");
                            sender.sendMessage("use /tc set player rank");
                            worked = true;
                        } else {
                            plugin.getPlayerRanks().set(p.getUniqueId().toString() + ".rank", plugin.getConfig().getString("defaultRank"));
                            plugin.SavePlayerConf();
                            worked = true;
                        }
                    } else
                        Error = "/tc add (group|player) (groupName|playerName)";
                } else if (args[0].equalsIgnoreCase("set")) {
                    if (args.length <= 2) return false;
                    if (args[1].equalsIgnoreCase("group")) {
                        // Group edits need five arguments, e.g. "/tc set group vip prefix &a[VIP]"
                        // gives args[2]=vip, args[3]=prefix, args[4]=&a[VIP].
                        if (args.length <= 4) {
                            sender.sendMessage("Not Enough Arguments Made!");
                            return false;
                        }
                        // Rejects a group that has no entry under ranks, looked up with the exact
                        // case typed.
                        if (plugin.getConfig().getString("ranks." + args[2]) == null || plugin.getConfig().getString("ranks." + args[2]).isEmpty()) {
                            sender.sendMessage("Wrong group name try doing /tabranks to get all ranks");
                            return false;
                        }
                        if (args[3].equalsIgnoreCase("rank")) {
                            sender.sendMessage("Setting " + args[2] + "'s Rank to " + args[4]);
                            plugin.getConfig().set("ranks." + args[2] + ".rank", args[4]);
                            worked = true;
                        } else if (args[3].equalsIgnoreCase("prefix")) {
                            sender.sendMessage("Setting " + args[2] + "'s Prefix to" + args[4]);
                            // The value is stored raw; colour codes are only converted when ranks
                            // are loaded.
                            plugin.getConfig().set("ranks." + args[2] + ".prefix", args[4]);
                            worked = true;
                        } else if (args[3].equalsIgnoreCase("name")) {
                            sender.sendMessage("Renaming " + args[2] + " to" + args[4]);
                            Refrence.rank tempRank = new Refrence.rank();
                            boolean found = false;
                            // The key match ignores case, but the old values are read back with
                            // args[2] as typed; if several keys match, the last one wins.
                            for (String key : getRanks().keySet()) {
                                if (key.equalsIgnoreCase(args[2])) {
                                    tempRank = new Refrence.rank();
                                    tempRank.setRank(plugin.getConfig().getString("ranks." + args[2] + ".rank"));
                                    tempRank.setPrefix(plugin.getConfig().getString("ranks." + args[2] + ".prefix"));
                                    tempRank.setName(args[4]);
                                    found = true;
                                }
                            }
                            if (found == false)
                                sender.sendMessage("Group name not found");
                            else {
                                // Renaming is delete-then-write: the old section is removed and
                                // the new one gets the old rank and prefix, e.g. renaming vip to
                                // donor moves ranks.vip.rank to ranks.donor.rank.
                                plugin.getConfig().set("ranks." + args[2], null);
                                plugin.getConfig().set("ranks." + args[4] + ".rank", tempRank.getRank());
                                plugin.getConfig().set("ranks." + args[4] + ".prefix", tempRank.getPrefix());
                                // defaultRank follows the rename only on an exact, case-sensitive
                                // match, while player entries below are moved on a
                                // case-insensitive match.
                                if (args[2].equals(plugin.getConfig().getString("defaultRank")))
                                    plugin.getConfig().set("defaultRank", args[4]);
                                for (String uuid : plugin.getPlayerRanks().getKeys(false))
                                    if (args[2].equalsIgnoreCase(plugin.getPlayerRanks().getString(uuid + ".rank")))
                                        plugin.getPlayerRanks().set(uuid + ".rank", args[4]);
                            }
                            worked = true;
                        } else {
                            Error = "/tc (set) (group) [group] (rank|prefix|name) value";
                        }
                    } else if (args[1].equalsIgnoreCase("player")) {
                        // Expects "/tc set player <name> group <group>"; any other field name sets
                        // neither worked nor Error, so the method ends by returning false.
                        if (args.length <= 4) return false;
                        if (args[3].equalsIgnoreCase("group")) {
                            Player p = Bukkit.getPlayer(args[2]);
                            if (p == null) {
                                sender.sendMessage("Player " + args[2] + " is not online");
                                return true;
                            }
                            // Written into the in-memory player file; it reaches disk through the
                            // save in the shared tail.
                            plugin.getPlayerRanks().set(p.getUniqueId().toString() + ".rank", args[4]);
                            worked = true;
                        }
                    }
                } else if (args[0].equalsIgnoreCase("remove")) {
                    if (args.length <= 2) return false;
                    if (args[1].equalsIgnoreCase("group")) {
                        sender.sendMessage("removing group " + args[2]);
                        // Deleting the section also drops the group from the next scoreboard
                        // rebuild.
                        plugin.getConfig().set("ranks." + args[2], null);
                        for (String uuid : plugin.getPlayerRanks().getKeys(false)) {
                            // Player entries are matched case-sensitively; matched players move to
                            // defaultRank, or lose their whole entry when defaultRank is "none".
                            if (args[2].equals(plugin.getPlayerRanks().getString(uuid + ".rank"))) {
                                if ("none".equals(plugin.getConfig().getString("defaultRank"))) {
                                    plugin.getPlayerRanks().set(uuid, null);
                                } else {
                                    plugin.getPlayerRanks().set(uuid + ".rank", plugin.getConfig().getString("defaultRank"));
                                }
                            }
                        }
                        worked = true;
                    } else if (args[1].equalsIgnoreCase("player")) {
                        sender.sendMessage("removing player from config");
                        Player p = Bukkit.getPlayer(args[2]);
                        if (p == null) {
                            sender.sendMessage("Player " + args[2] + " is not online");
                            return true;
                        }
                        // Removes the player's whole UUID section, so the reload that follows
                        // treats them as unassigned and may give them the default group again.
                        plugin.getPlayerRanks().set(p.getUniqueId().toString(), null);
                        worked = true;
                    } else Error = "/tc (remove) (group|player) [name]";
                } else Error = "/tc (add|set|remove)...";
            } else return false;
        } else return false;

        // Saves the config, then the player file, then reloads; saving first matters because
        // reloadAll reads both back from disk and would otherwise drop these edits.
        if (worked) {
            plugin.saveConfig();
            plugin.SavePlayerConf();
            plugin.reloadAll();
            return true;
        }
        else if(!Error.equals("No Error") && !worked) {
            if(instOfPlayer) {
                sender.sendMessage(Error);
            } else {
                ConsoleLogger.info(Error);
            }
            return true;
        }
        return false;
    }
}
