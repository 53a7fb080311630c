package tk.dorbenix.util;

import org.bukkit.ChatColor;
import org.bukkit.scoreboard.Team;

//Hold Global Constants

public class Refrence {
    /**
     * Used by ConsoleMessager as the prefix of every log line.
     */
    public static final String PluginName = "TropicalPlugin";

    /**
     * Turns the &-colour codes of a text into the game's.
     * @param text the text with &-codes
     * @return the coloured text
     */
    public static String colorize(String text)
    {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * A tab-list group: its name, its rank (the sort key of its team),
     * its prefix and its scoreboard team.
     */
    public static class rank {
        private String name;
        private String rank;
        private String prefix;
        private Team team;

        public String getName()
        {
            return name;
        }
        public String setName(String newName)
        {
            name = newName;
            return name;
        }

        public String getRank()
        {
            return rank;
        }
        public String setRank(String newRank)
        {
            rank = newRank;
            return rank;
        }

        public String getPrefix()
        {
            return prefix;
        }
        public String setPrefix(String newPrefix)
        {
            prefix = newPrefix;
            return prefix;
        }

        public Team getTeam()
        {
            return team;
        }
        public Team setTeam(Team newTeam)
        {
            team = newTeam;
            return team;
        }
    }
}
