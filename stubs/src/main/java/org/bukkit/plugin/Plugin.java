// Stand-in for the Bukkit API's Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    String getName();
    boolean isEnabled();
    Server getServer();
    PluginLoader getPluginLoader();
    void onEnable();
    void onDisable();
}
