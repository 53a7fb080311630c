/*
 * Writes plugin messages to the server logger at three levels, info, warning and severe, each
 * prefixed by the plugin name in blue and followed by the text in green, yellow or red.
 */
package tk.dorbenix.util;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ConsoleMessager {
    /**
     * Best Way To Import This Class
     * import tk.dorbenix.util.ConsoleMessager;
     * ConsoleMessager.info("String Message Here");
     */

    private static Logger log = Bukkit.getLogger();

    public static void info(String Str) {
        log.info(ChatColor.BLUE + Refrence.PluginName + " " + ChatColor.GREEN + Str);
    }

    public static void Warning(String Str) {
        log.warning(ChatColor.BLUE + Refrence.PluginName + " " + ChatColor.YELLOW + Str);
    }

    /**
     * Logs at severe level, the highest of the three.
     */
    public static void Danger(String Str) {
        log.severe(ChatColor.BLUE + Refrence.PluginName + " " + ChatColor.RED+ Str);
    }
}
