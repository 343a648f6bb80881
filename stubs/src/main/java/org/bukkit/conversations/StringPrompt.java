// Stand-in for the Bukkit API's StringPrompt: a prompt that waits for any text.
package org.bukkit.conversations;

public abstract class StringPrompt implements Prompt {
    @Override
    public boolean blocksForInput(ConversationContext context) {
        return true;
    }
}
