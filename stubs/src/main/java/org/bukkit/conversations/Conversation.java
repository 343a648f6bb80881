// Stand-in for the Bukkit API's Conversation: walks a Conversable through prompts.
package org.bukkit.conversations;

import java.util.Map;
import org.bukkit.plugin.Plugin;

public class Conversation {
    private final Prompt firstPrompt;
    private final ConversationContext context;
    private Prompt currentPrompt;
    private boolean modal = true;
    private boolean localEcho = true;

    public Conversation(Plugin plugin, Conversable forWhom, Prompt firstPrompt, Map<Object, Object> initialSessionData) {
        this.firstPrompt = firstPrompt;
        this.context = new ConversationContext(plugin, forWhom, initialSessionData);
    }

    public Conversable getForWhom() { return context.getForWhom(); }
    public ConversationContext getContext() { return context; }
    public boolean isModal() { return modal; }
    void setModal(boolean modal) { this.modal = modal; }
    void setLocalEchoEnabled(boolean localEcho) { this.localEcho = localEcho; }

    public void begin() {
        if (currentPrompt == null) {
            currentPrompt = firstPrompt;
            context.getForWhom().beginConversation(this);
        }
    }

    /** Called by the Conversable once it tracks this conversation. */
    public void outputNextPrompt() {
        if (currentPrompt == null) {
            abandon();
            return;
        }
        final String text = currentPrompt.getPromptText(context);
        // Sent without a prefix and skipped when empty, while Bukkit always sends the text behind
        // the conversation prefix.
        if (text != null && !text.isEmpty()) context.getForWhom().sendRawMessage(text);
        if (!currentPrompt.blocksForInput(context)) {
            currentPrompt = currentPrompt.acceptInput(context, null);
            outputNextPrompt();
        }
    }

    public void acceptInput(String input) {
        if (currentPrompt == null) return;
        if (localEcho) context.getForWhom().sendRawMessage(input);
        // No cancellers are checked here, while Bukkit lets a canceller abandon the conversation
        // before the prompt sees the input.
        currentPrompt = currentPrompt.acceptInput(context, input);
        outputNextPrompt();
    }

    public void abandon() {
        currentPrompt = null;
        context.getForWhom().abandonConversation(this);
    }
}
