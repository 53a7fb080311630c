// Stand-in for Bukkit's FileConfiguration: what a plug-in's getConfig() gives (a YamlConfiguration).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public abstract void save(File file) throws IOException;

    /**
     * Bukkit's load also declares InvalidConfigurationException.
     */
    public abstract void load(File file) throws IOException;
}
