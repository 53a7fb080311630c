// Stand-in for Bukkit's JavaPlugin: a plug-in with its data folder,
// config.yml and commands, loaded by the stand-in server (standin.StandInServer).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private Server server;
    private ClassLoader classLoader;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server that loads the plug-in, with what its plugin.yml declares. */
    public final void init(String name, Server server, ClassLoader classLoader, Map<String, PluginCommand> commands) {
        this.name = name;
        this.server = server;
        this.classLoader = classLoader;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public PluginLoader getPluginLoader() {
        return (PluginLoader) server;
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    private File configFile() {
        return new File(getDataFolder(), "config.yml");
    }

    /** A file of the plug-in's own jar. */
    public InputStream getResource(String filename) {
        return classLoader.getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        if (!configFile().exists())
            try {
                getDataFolder().mkdirs();
                Files.copy(getResource("config.yml"), configFile().toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    /**
     * Loads the file alone with no defaults, unlike Bukkit, which adds the jar's config.yml as
     * defaults, so a key missing from the file reads as null here.
     */
    public void reloadConfig() {
        config = new YamlConfiguration();
        try {
            if (configFile().exists())
                config.load(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A failed save throws here, unlike Bukkit, which logs it.
     */
    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
