// Stand-in for Bukkit's ConfigurationSection: values under dotted paths.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    Object get(String path);

    String getString(String path);

    boolean getBoolean(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
