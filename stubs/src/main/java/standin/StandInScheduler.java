// Stand-in server part: the main thread ticking 20 times a second, and the scheduler running sync tasks on it and async ones on a pool.
package standin;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInScheduler implements BukkitScheduler {
    private static final long TICK_NANOS = 50_000_000L;
    private final Logger logger;
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger running = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final BlockingQueue<Runnable> work = new LinkedBlockingQueue<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        final Thread thread = new Thread(r, "Scheduler async thread");
        thread.setDaemon(true);
        return thread;
    });
    private final Thread main = new Thread(this::loop, "Server thread");
    private volatile boolean stopped;
    private long tick;
    private long done;

    StandInScheduler(Logger logger) {
        this.logger = logger;
        main.setDaemon(true);
        main.start();
    }

    boolean isMainThread() {
        return Thread.currentThread() == main;
    }

    private void loop() {
        long next = System.nanoTime() + TICK_NANOS;
        while (!stopped) {
            try {
                if (System.nanoTime() >= next) {
                    next += TICK_NANOS;
                    tick();
                    continue;
                }
                final Runnable job = work.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS);
                if (job != null) job.run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void tick() {
        final long now;
        synchronized (this) {
            now = ++tick;
        }
        tasks.values().stream().filter(t -> t.next <= now)
                .sorted(Comparator.<Task>comparingLong(t -> t.next).thenComparingInt(t -> t.id)).forEach(t -> {
            if (t.cancelled) return;
            if (t.period > 0) t.next = now + t.period; else tasks.remove(t.id);
            if (t.sync) {
                t.execute();
            } else {
                running.incrementAndGet();
                pool.execute(() -> {
                    try {
                        t.execute();
                    } finally {
                        running.decrementAndGet();
                    }
                });
            }
        });
        synchronized (this) {
            done = now;
            notifyAll();
        }
    }

    /** Runs the job on the main thread and returns its result once it is done. */
    <T> T sync(Callable<T> job) {
        try {
            if (isMainThread()) return job.call();
            if (stopped) throw new IllegalStateException("The server has stopped");
            final FutureTask<T> task = new FutureTask<>(job);
            work.add(task);
            return task.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void waitTicks(int ticks) throws InterruptedException {
        if (isMainThread()) throw new IllegalStateException("Cannot wait for ticks on the main thread");
        synchronized (this) {
            final long target = tick + ticks;
            while (done < target && !stopped) wait(100);
        }
    }

    /** Waits, a few seconds at most, until no async task is running or waiting for its one run. */
    void waitAsync() throws InterruptedException {
        final long end = System.currentTimeMillis() + 5000;
        while ((running.get() > 0 || tasks.values().stream().anyMatch(t -> !t.sync && t.period <= 0)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    void shutdown() throws InterruptedException {
        tasks.values().forEach(t -> t.cancelled = true);
        tasks.clear();
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        stopped = true;
        main.interrupt();
        if (!isMainThread()) main.join(5000);
        work.forEach(job -> ((FutureTask<?>) job).cancel(false));
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        // Takes a null or disabled plug-in and a null runnable without complaint, unlike Bukkit's
        // own scheduler, which rejects a null plug-in or task and throws
        // IllegalPluginAccessException when a disabled plug-in registers a task.
        final Task task = new Task(ids.incrementAndGet(), plugin, runnable, sync, period <= 0 ? 0 : period);
        synchronized (this) {
            task.next = tick + Math.max(1, delay);
        }
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, 0); }

    /**
     * A negative period becomes 1 here, so the task repeats every tick, while Bukkit's scheduler
     * turns a negative period into no repeat and runs the task once; the async timer below does
     * the same.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, true, delay, Math.max(1, period)); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, 0); }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, false, delay, 0); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, false, delay, Math.max(1, period)); }

    @Override
    public void cancelTask(int taskId) {
        final Task task = tasks.remove(taskId);
        if (task != null) task.cancelled = true;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.values().stream().filter(t -> t.owner == plugin).forEach(Task::cancel);
    }

    /** A scheduled task; period 0 runs once. */
    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private volatile long next;
        private volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        void execute() {
            try {
                runnable.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task #" + id + " for " + (owner == null ? "the server" : owner.getDescription().getFullName()) + " generated an exception", e);
            }
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelTask(id); }
    }
}
