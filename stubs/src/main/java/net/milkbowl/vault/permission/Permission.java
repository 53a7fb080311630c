// Stand-in for Vault's Permission: the stand-in server provides one (standin.StandInServer).
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;

public abstract class Permission {
    public abstract String getName();

    public abstract boolean playerInGroup(String world, OfflinePlayer player, String group);

    public abstract boolean playerAddGroup(String world, OfflinePlayer player, String group);
}
