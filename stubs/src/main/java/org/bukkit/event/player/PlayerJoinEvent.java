// Stand-in for Bukkit's PlayerJoinEvent: the plug-ins read nothing of it.
package org.bukkit.event.player;

/**
 * Empty, unlike Bukkit's, which extends PlayerEvent and has getPlayer().
 */
public class PlayerJoinEvent {
}
