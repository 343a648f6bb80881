/*
 * Bukkit entry point that stops itself unless the shaded NBT library preloads, then builds the
 * Dracma core, enables it and registers a DracmaService wrapping it. Disable and reload are
 * forwarded to that core.
 */
package dev.lorlalio.dracma;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.shade.nbtapi.NBT;

import org.bukkit.plugin.java.JavaPlugin;

public class DracmaPlugin extends JavaPlugin {

    private Dracma instance;

    public void onEnable() {
        if (!NBT.preloadApi()) {
            getLogger().warning("NBT-API no se inicializó correctamente, deshabilitando Dracma");
            getPluginLoader().disablePlugin(this);
            return;
        }

        // The core is created only after the NBT check passes, so instance stays null after a
        // failed start and both forwarders below must test for it.
        this.instance = new Dracma(this);
        this.instance.onEnable();

        DracmaAPI.register(new dev.lorlalio.dracma.api.DracmaAPI(this.instance));
    }

    public void onDisable() {
        if (this.instance != null) {
            this.instance.onDisable();
        }
    }

    public void onReload() {
        if (this.instance != null) {
            this.instance.onReload();
        }
    }

    public static DracmaPlugin getPlugin() {
        return getPlugin(DracmaPlugin.class);
    }

    public Dracma getInstance() {
        return instance;
    }

}
