// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Text that doesn't parse throws SnakeYAML's unchecked exception here, unlike Bukkit, which
     * logs it and returns an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(options).dump(toMaps(this)).getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Replaces what this configuration held with what the text holds; text that doesn't parse changes nothing. */
    public void loadFromString(String contents) {
        // Unlike Bukkit's loadFromString, which declares InvalidConfigurationException, a parse
        // failure here throws an unchecked exception.
        Object yaml = new Yaml().load(contents);
        map.clear();
        fill(this, yaml);
    }

    private static Object toMaps(Object value) {
        if (!(value instanceof ConfigurationSection))
            return value;
        Map<String, Object> maps = new LinkedHashMap<>();
        ((ConfigurationSection) value).getValues(false).forEach((key, sub) -> maps.put(key, toMaps(sub)));
        return maps;
    }

    /** Nested maps become sections, and every key is kept as text. */
    private static void fill(ConfigurationSection section, Object yaml) {
        if (yaml instanceof Map)
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) yaml).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Map) {
                    value = new MemorySection();
                    fill((MemorySection) value, entry.getValue());
                }
                section.set(String.valueOf(entry.getKey()), value);
            }
    }
}
