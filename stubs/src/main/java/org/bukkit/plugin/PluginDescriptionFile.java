// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> softDepend;

    public PluginDescriptionFile(InputStream stream) {
        final Map<?, ?> map = new Yaml().load(stream);
        // A missing key yields the text "null"; Bukkit instead throws InvalidDescriptionException
        // for a missing name, version or main.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        softDepend = map.get("softdepend") instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName;
        version = pluginVersion;
        main = mainClass;
        softDepend = List.of();
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public List<String> getSoftDepend() { return softDepend; }
    public String getFullName() { return name + " v" + version; }
}
