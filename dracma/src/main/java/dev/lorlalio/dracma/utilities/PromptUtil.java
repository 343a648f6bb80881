/*
 * Starts Bukkit conversations that ask a player for typed text. The plugin from
 * DracmaPlugin.getPlugin() owns each conversation, and the given StringPrompt is the first prompt.
 * The overload with a map seeds the session data, so prompts can read values the caller put there.
 */
package dev.lorlalio.dracma.utilities;

import dev.lorlalio.dracma.DracmaPlugin;

import java.util.Map;

import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;

public final class PromptUtil {

    public static void createPrompt(Player player, StringPrompt prompt, Map<Object, Object> sessionData) {
        Conversation conversation = new ConversationFactory(DracmaPlugin.getPlugin())
                .withFirstPrompt(prompt)
                .withInitialSessionData(sessionData)
                .buildConversation(player);

        // Nothing reaches the player until begin shows the first prompt.
        conversation.begin();
    }

    public static void createPrompt(Player player, StringPrompt prompt) {
        Conversation conversation = new ConversationFactory(DracmaPlugin.getPlugin())
                .withFirstPrompt(prompt)
                .buildConversation(player);

        conversation.begin();
    }

    private PromptUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
