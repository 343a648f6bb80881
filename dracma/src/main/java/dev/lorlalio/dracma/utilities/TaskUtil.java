package dev.lorlalio.dracma.utilities;

import dev.lorlalio.dracma.DracmaPlugin;

import org.bukkit.Bukkit;

/**
 * Runs work later on the server's main thread.
 */
public final class TaskUtil {

    /**
     * The delay is in server ticks; 20 ticks is one second at full speed.
     */
    public static void runLater(Runnable runnable, long ticks) {
        Bukkit.getScheduler().runTaskLater(DracmaPlugin.getPlugin(), runnable, ticks);
    }

    private TaskUtil() {
    }
}
