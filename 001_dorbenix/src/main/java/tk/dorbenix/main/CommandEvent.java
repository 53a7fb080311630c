/*
 * Answers the rank commands: any sender may list the ranks with their prices, while the
 * highest-rank, balance and rank-up commands need a player. Each rank is an entry of
 * Main.getRanks() holding a name at index 0 and a cost at index 1. Rank-up picks the entry after
 * the player's highest rank, takes its cost from the economy and adds the player to the permission
 * group of that name.
 */
package tk.dorbenix.main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandEvent implements CommandExecutor {

    private Main plugin = null;

    public CommandEvent(Main main)
    {
        plugin = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        String cmdName = cmd.getName();
        // Handled before the player check so the console can list the ranks too.
        if (cmdName.equalsIgnoreCase("ranks") || cmdName.equalsIgnoreCase("rank")) {
            sender.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Ranks:");
            for (String[] rank : Main.getRanks())
                sender.sendMessage(ChatColor.GREEN + rank[0] + ChatColor.GOLD + " $" + rank[1]);
            return true;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }
        Player player = (Player) sender;
        String highest = plugin.getHighestRole(player);
        if (cmdName.equalsIgnoreCase("hr") || cmdName.equalsIgnoreCase("highrank")) {
            if (highest == null)
                player.sendMessage(ChatColor.RED + "You have no rank yet. Use /rankup to buy one!");
            else
                player.sendMessage(ChatColor.GREEN + "Your highest rank is " + ChatColor.GOLD + highest);
            return true;
        } else if (cmdName.equalsIgnoreCase("cash")) {
            player.sendMessage(ChatColor.GREEN + "Your balance is " + ChatColor.GOLD + "$" + Main.getEconomy().getBalance(player));
            return true;
        } else if (cmdName.equalsIgnoreCase("rankup") || cmdName.equalsIgnoreCase("ru")) {
            // A player with no rank (highest null) matches no entry and gets the first rank.
            Rank next = nextRank(highest);
            if (next == null) {
                player.sendMessage(ChatColor.GOLD + "You are already at the highest rank!");
                return true;
            }
            double cost = Double.parseDouble(next.getCost());
            // The balance is checked first, so a player who cannot pay is charged nothing.
            if (!Main.getEconomy().has(player, cost)) {
                player.sendMessage(ChatColor.RED + "You need $" + next.getCost() + " to rank up to " + next.getName());
                return true;
            }
            Main.getEconomy().withdrawPlayer(player, cost);
            // The group is added, not swapped, so the groups of earlier ranks stay on the player.
            Main.getPermission().playerAddGroup(null, player, next.getName());
            player.sendMessage(ChatColor.GREEN + "You ranked up to " + ChatColor.GOLD + next.getName() + ChatColor.GREEN + " for $" + next.getCost());
            return true;
        }
        // False for any other command makes the server show that command's usage text.
        return false;
    }

    /**
     * Gets the rank after the given one in the config,
     * or the first rank when there is none.
     * @param highest the player's highest rank, or null
     * @return the next rank, or null at the last rank
     */
    private Rank nextRank(String highest)
    {
        ArrayList<String[]> ranks = Main.getRanks();
        int next = 0;
        for (int i = 0; i < ranks.size(); i++)
        {
            // Names are trimmed before comparing, highest is not, and the last match wins.
            // Example: ranks A, B, C with highest B give next 2, rank C; highest C gives 3, past
            // the end, so null.
            if (ranks.get(i)[0].trim().equals(highest))
                next = i + 1;
        }
        if (next >= ranks.size())
            return null;
        Rank rank = new Rank();
        rank.setName(ranks.get(next)[0].trim());
        rank.setCost(ranks.get(next)[1]);
        return rank;
    }
}
