// Stand-in for the Bukkit API's Conversable.
package org.bukkit.conversations;

public interface Conversable {
    boolean isConversing();
    void acceptConversationInput(String input);
    boolean beginConversation(Conversation conversation);
    void abandonConversation(Conversation conversation);
    void sendRawMessage(String message);
}
