// Stand-in for the Bukkit API's BukkitRunnable: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /**
     * Before any run method, cancel and getTaskId throw NullPointerException; Bukkit throws
     * IllegalStateException as not yet scheduled.
     */
    public synchronized void cancel() {
        task.cancel();
    }

    public synchronized int getTaskId() {
        return task.getTaskId();
    }

    private synchronized BukkitTask set(BukkitTask task) {
        if (this.task != null) throw new IllegalStateException("Already scheduled as " + this.task.getTaskId());
        return this.task = task;
    }

    public BukkitTask runTask(Plugin plugin) { return set(Bukkit.getScheduler().runTask(plugin, this)); }
    public BukkitTask runTaskLater(Plugin plugin, long delay) { return set(Bukkit.getScheduler().runTaskLater(plugin, this, delay)); }
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { return set(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period)); }
    public BukkitTask runTaskAsynchronously(Plugin plugin) { return set(Bukkit.getScheduler().runTaskAsynchronously(plugin, this)); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) { return set(Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period)); }
}
