// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends CommandSender, OfflinePlayer {
    String getDisplayName();

    void setPlayerListName(String name);

    void setPlayerListHeaderFooter(String header, String footer);

    void setScoreboard(Scoreboard scoreboard);
}
