/*
 * Runs a chat conversation step that asks the player for the name of another player to receive the
 * cart as a gift. The cart is read from the conversation's session data under "cart". Typing
 * "cancel" ends the conversation without changing the cart. An unknown name or the player's own
 * name re-asks. A valid name is stored on the cart. The shop menu is reopened one tick later
 * whenever the conversation ends.
 */
package dev.lorlalio.dracma.models.cart.prompt;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.menu.ShopMenu;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.shade.xseries.XSound;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.TaskUtil;

import java.util.Map;

import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CartBuyerPrompt extends StringPrompt {

    private final DracmaPlugin plugin;
    private final UserController userController;

    public CartBuyerPrompt(DracmaPlugin plugin) {
        this.plugin = plugin;
        this.userController = plugin.getInstance().getUserController();
    }

    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        Player player = (Player) context.getForWhom();

        Map<Object, Object> sessionData = context.getAllSessionData();
        // This expects whoever starts the conversation to have put the Cart under the key "cart".
        // The cast assumes that type.
        Cart cart = (Cart) sessionData.get("cart");

        if (input.equalsIgnoreCase("cancel")) {
            // The menu is opened on a later tick rather than right away, so it opens after the
            // conversation has returned END_OF_CONVERSATION.
            TaskUtil.runLater(() -> new ShopMenu(player,
                    cart,
                    plugin).open(), 1L);

            XSound.ENTITY_VILLAGER_NO.play(player);
            ChatUtil.sendRawMessage(player, LanguageResource.CART_BUYER_MESSAGE_CANCELLED);
            return END_OF_CONVERSATION;
        }

        // The lookup runs before the self check. A name that is not found gets the not-found
        // message even if it is the sender's own name.
        User user = userController.getUserFromDatabase(input, false);

        if (user == null) {
            ChatUtil.sendRawMessage(player, LanguageResource.CART_BUYER_MESSAGE_NOT_FOUND
                    .replace("<player>", input));
            // Returning this keeps the same prompt active, so the player can type another name
            // without the conversation ending.
            return this;
        }

        if (input.equalsIgnoreCase(player.getName())) {
            ChatUtil.sendRawMessage(player, LanguageResource.CART_BUYER_MESSAGE_SELF);
            return this;
        }

        // The name is stored exactly as typed, with its case, after both checks pass.
        cart.setGifted(input);
        ChatUtil.sendRawMessage(player, LanguageResource.CART_BUYER_MESSAGE_SUCCESS
                .replace("<player>", input));

        TaskUtil.runLater(() -> new ShopMenu(player,
                cart,
                plugin).open(), 1L);

        return END_OF_CONVERSATION;
    }

    @NotNull
    @Override
    public String getPromptText(@NotNull ConversationContext conversationContext) {
        // An empty string means this prompt adds no text of its own when it is shown.
        return "";
    }
}
