package tk.dorbenix.util;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import tk.dorbenix.main.Main;

public class ConfigWorkStation {
    private Main plugin = null;
    //The config.yml shipped in the plugin's jar
    private YamlConfiguration shipped = null;

    public ConfigWorkStation(Main main)
    {
        plugin = main;
        shipped = YamlConfiguration.loadConfiguration(new InputStreamReader(main.getResource("config.yml"), StandardCharsets.UTF_8));
    }

    /**
     * Tests the server's config against the one shipped in the jar.
     * @return true if the server's config has the shipped version
     */
    public boolean testConfUpdate()
    {
        return shipped.getString("version").equals(plugin.getConfig().getString("version"));
    }

    /**
     * Gives the server's config the shipped version and every
     * top-level key it lacks, keeps the values it has, and saves it.
     */
    public void updateConfig()
    {
        FileConfiguration config = plugin.getConfig();
        Set<String> keys = config.getKeys(false);
        for (String key : shipped.getKeys(false))
        {
            if (!keys.contains(key))
                config.set(key, shipped.get(key));
        }
        config.set("version", shipped.get("version"));
        plugin.saveConfig();
    }
}
