// Stand-in server part: a thread-safe record of lines (messages, titles, sounds...) that can be watched.
package standin;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class StandInLog extends CopyOnWriteArrayList<String> {
    private transient Consumer<String> watcher;

    /** Hands the lines so far, then every line added, to the watcher. */
    public synchronized void watch(Consumer<String> watcher) {
        forEach(watcher);
        this.watcher = watcher;
    }

    @Override
    public boolean add(String line) {
        final Consumer<String> w;
        synchronized (this) {
            super.add(line);
            w = watcher;
        }
        if (w != null) w.accept(line);
        return true;
    }
}
