package dev.lorlalio.dracma.integration;

import dev.lorlalio.dracma.DracmaPlugin;

import org.bukkit.Bukkit;

/**
 * Registers the placeholder expansion when PlaceholderAPI is enabled, and remembers whether it did.
 */
public final class PlaceholderAPIHook {

    private static boolean enabled;

    private PlaceholderAPIHook() {
    }

    public static void initialize(DracmaPlugin plugin) {
        // The && short-circuits, so the expansion is built only when PlaceholderAPI is enabled. A
        // failed register leaves enabled false.
        enabled = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") && new PlaceholderAPIExpansion(plugin).register();
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
