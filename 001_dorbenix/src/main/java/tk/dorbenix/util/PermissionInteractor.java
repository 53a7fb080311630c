/*
 * Stores the plugin and the shared permission provider, then logs the provider's name; Main must
 * hook permissions first, or getName throws.
 */
package tk.dorbenix.util;

import net.milkbowl.vault.permission.Permission;

import tk.dorbenix.main.Main;

public class PermissionInteractor {
    private Main plugin = null;
    private static Permission perm = null;
    public PermissionInteractor(Main main)
    {
        plugin = main;
        perm = Main.getPermission();
        ConsoleMessager.info("Permission Plugin HOOOKED: " + perm.getName());
    }
}
