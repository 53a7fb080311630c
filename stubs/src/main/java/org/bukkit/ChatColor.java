// Stand-in for Bukkit's ChatColor: the colours the plug-ins use, as the game's §-codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GOLD('6'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orx])", "\u00a7");
    }
}
