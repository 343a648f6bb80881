// Stand-in for the Bukkit API's JavaPluginLoader: makes, enables and disables Java plug-ins.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public final class JavaPluginLoader implements PluginLoader {
    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /** Makes the description's main class, found through the given class loader. */
    public JavaPlugin loadPlugin(PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) throws ReflectiveOperationException {
        final Class<?> main = Class.forName(description.getMain(), true, classLoader);
        return initPlugin(main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance(), description, dataFolder);
    }

    public <T extends JavaPlugin> T initPlugin(T plugin, PluginDescriptionFile description, File dataFolder) {
        plugin.init(this, server, description, dataFolder);
        return plugin;
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // An exception from onEnable reaches the caller here; Bukkit's loader catches it and logs
        // an error while enabling, and also fires a PluginEnableEvent.
        if (!plugin.isEnabled()) {
            plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
            ((JavaPlugin) plugin).setEnabled(true);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), e);
            }
        }
    }
}
