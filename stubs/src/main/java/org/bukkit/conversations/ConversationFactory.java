// Stand-in for the Bukkit API's ConversationFactory.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {
    private final Plugin plugin;
    private Prompt firstPrompt;
    private Map<Object, Object> initialSessionData = new HashMap<>();
    private boolean modal = true;
    private boolean localEcho = true;

    public ConversationFactory(Plugin plugin) {
        this.plugin = plugin;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withInitialSessionData(Map<Object, Object> initialSessionData) {
        this.initialSessionData = initialSessionData;
        return this;
    }

    public ConversationFactory withModality(boolean modal) {
        this.modal = modal;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEcho) {
        this.localEcho = localEcho;
        return this;
    }

    public Conversation buildConversation(Conversable forWhom) {
        final Conversation conversation = new Conversation(plugin, forWhom, firstPrompt, new HashMap<>(initialSessionData));
        conversation.setModal(modal);
        conversation.setLocalEchoEnabled(localEcho);
        return conversation;
    }
}
