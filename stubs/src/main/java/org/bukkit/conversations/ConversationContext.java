// Stand-in for the Bukkit API's ConversationContext.
package org.bukkit.conversations;

import java.util.Map;
import org.bukkit.plugin.Plugin;

public class ConversationContext {
    private final Plugin plugin;
    private final Conversable forWhom;
    private final Map<Object, Object> sessionData;

    public ConversationContext(Plugin plugin, Conversable forWhom, Map<Object, Object> initialSessionData) {
        this.plugin = plugin;
        this.forWhom = forWhom;
        this.sessionData = initialSessionData;
    }

    public Plugin getPlugin() { return plugin; }
    public Conversable getForWhom() { return forWhom; }
    public Map<Object, Object> getAllSessionData() { return sessionData; }
    public Object getSessionData(Object key) { return sessionData.get(key); }
}
