/*
 * Handles one chat step of the shop-log search: the player types a value for the purchase
 * controller's current filter, or "cancel". Either way the conversation ends. A cancel reopens the
 * plain log menu. Any other text is passed unchanged as the search term to a filtered log menu,
 * which gets the same controller, so it sees the same filter the prompt text named.
 */
package dev.lorlalio.dracma.models.shop.prompt;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.models.shop.menu.ShopFilterLogsMenu;
import dev.lorlalio.dracma.models.shop.menu.ShopLogsMenu;
import dev.lorlalio.dracma.shade.xseries.XSound;
import dev.lorlalio.dracma.utilities.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ShopFilterLogsPrompt extends StringPrompt {

    private final DracmaPlugin plugin;
    private final PurchaseController purchaseController;

    public ShopFilterLogsPrompt(DracmaPlugin plugin, PurchaseController purchaseController) {
        this.plugin = plugin;
        this.purchaseController = purchaseController;
    }

    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        Conversable forWhom = context.getForWhom();
        // The cast assumes the conversation was started for a player; any other Conversable would
        // throw ClassCastException here.
        Player player = (Player) forWhom;

        // Matching ignores case, so "Cancel" or "CANCEL" also cancel; only the exact word matches,
        // and surrounding spaces make it a search term instead.
        if (input.equalsIgnoreCase("cancel")) {
            // The menu opens one tick later through the scheduler, not inside this input callback,
            // while the conversation is still ending.
            Bukkit.getScheduler().runTaskLater(plugin, () -> new ShopLogsMenu(player, plugin).open(), 1L);
            XSound.ENTITY_VILLAGER_NO.play(player);

            ChatUtil.sendRawMessage(forWhom, "&cProcess has been cancelled.");
            return Prompt.END_OF_CONVERSATION;
        }

        XSound.ENTITY_VILLAGER_YES.play(player);
        // The raw input goes into the feedback message and the menu with no trimming or
        // validation, so an empty line is searched as an empty term.
        ChatUtil.sendRawMessage(player, "&eSearching for &f" + input + "&e...");
        Bukkit.getScheduler().runTaskLater(plugin,
            () -> new ShopFilterLogsMenu(player, plugin, input, purchaseController).open(), 1L);
        return Prompt.END_OF_CONVERSATION;
    }

    @NotNull
    @Override
    public String getPromptText(@NotNull ConversationContext conversationContext) {
        // The prompt names the filter by calling name() on the controller's current filter when
        // the text is built, so it follows whatever filter was set before the conversation began.
        return ChatUtil.translate("&eType the &f" + purchaseController.getFilter().name() + " &evalue to search or &ccancel &eto cancel.");
    }

}
