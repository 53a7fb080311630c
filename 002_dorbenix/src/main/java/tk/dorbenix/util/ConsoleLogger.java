/*
 * Static helpers writing to the server logger at info, warning and severe levels, each tagged
 * "TabCleaner" in blue with green, yellow or red text.
 */
package tk.dorbenix.util;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ConsoleLogger {
	private static Logger log = Bukkit.getLogger();
	
	public static void info(String Str){
		log.info(ChatColor.BLUE + "TabCleaner" + " " + ChatColor.GREEN + Str);
	}
	
	public static void Warning(String Str){
		log.warning(ChatColor.BLUE + "TabCleaner" + " " + ChatColor.YELLOW + Str);
	}
	
	public static void Danger(String Str){
		log.severe(ChatColor.BLUE + "TabCleaner" + " " + ChatColor.RED + Str);
	}
}
