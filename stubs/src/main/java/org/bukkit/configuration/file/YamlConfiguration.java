// Stand-in for the Bukkit API's YamlConfiguration, handed on to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    @Override
    public Object get(String path) {
        // Defaults match only the exact path string here, while Bukkit keeps them as a nested
        // section, so a parent path also finds them.
        return get(path, defaults.get(path));
    }

    @Override
    public String saveToString() {
        // Defaults are written into this configuration itself and stay set after saving, while
        // Bukkit only merges them into what is read and written.
        if (options.copyDefaults) defaults.forEach((path, value) -> { if (!isSet(path)) set(path, value); });
        final DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setSplitLines(false);
        final String dump = new Yaml(dumper).dump(toMap(this));
        final String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        return header + (dump.equals("{}\n") ? "" : dump);
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        final Map<String, Object> map = section.getValues(false);
        map.replaceAll((key, value) -> value instanceof ConfigurationSection child ? toMap(child) : value);
        return map;
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) return new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        final YamlConfiguration config = new YamlConfiguration();
        try {
            if (new Yaml().load(reader) instanceof Map<?, ?> map) map.forEach((key, value) -> config.set(String.valueOf(key), value));
        } catch (YAMLException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration", e);
        }
        return config;
    }
}
