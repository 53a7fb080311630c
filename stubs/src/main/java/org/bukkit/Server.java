// Stand-in for Bukkit's Server: what the plug-ins ask of the server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    Logger getLogger();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    PluginCommand getPluginCommand(String name);

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    ScoreboardManager getScoreboardManager();
}
