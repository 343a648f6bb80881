// Stand-in server part: the plug-in manager, handing events to @EventHandler methods by priority.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Handlers sit in one list sorted stably by priority, so ties run in registration order.
 */
public final class StandInPluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** One @EventHandler method of a registered listener. */
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {
    }

    void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        final Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /** Disables the plug-in, cancels its tasks and drops its listeners. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getPluginLoader().disablePlugin(plugin);
            Bukkit.getScheduler().cancelTasks(plugin);
            handlers.removeIf(h -> h.plugin == plugin);
        }
    }

    /** Registers the listener's public and own private methods marked @EventHandler. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // There is no check that the plug-in is enabled, unlike a real server, which refuses such
        // listeners.
        final Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (final Method method : methods) {
            final EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            handlers.add(new Handler(plugin, listener, method, info));
        }
        handlers.sort(Comparator.comparing(h -> h.info.priority()));
    }

    @Override
    public void callEvent(Event event) {
        // Runs on the calling thread without checking the event's async flag, unlike a real
        // server, which rejects events fired from the wrong thread.
        for (final Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event) || !h.plugin.isEnabled()
                    || h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                h.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getFullName(),
                        e instanceof InvocationTargetException ite ? ite.getCause() : e);
            }
        }
    }
}
