/*
 * Redeems currency items. When a player right-clicks with an item carrying both currency-name and
 * currency-amount tags, the amount is credited to their User, one item is taken from their hand
 * and a redeemed message is sent.
 */
package dev.lorlalio.dracma.listeners;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.PlayerUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class CurrencyListener implements Listener {

    private final UserController userController;
    private final CurrencyController currencyController;

    public CurrencyListener(Dracma plugin) {
        this.userController = plugin.getUserController();
        this.currencyController = plugin.getCurrencyController();
    }

    @EventHandler
    private void onCurrencyItem(PlayerInteractEvent event) {
        // Action names containing RIGHT cover right-clicking air and blocks, so left clicks and
        // physical actions are ignored.
        if (!event.getAction().name().contains("RIGHT")) {
            return;
        }

        final ItemStack itemStack = event.getItem();

        if (itemStack == null || itemStack.getType().equals(Material.AIR)) {
            return;
        }

        final String currencyName = ItemBuilderFactory.getTag(itemStack, "currency-name");
        final String currencyAmount = ItemBuilderFactory.getTag(itemStack, "currency-amount");

        if (currencyName == null || currencyAmount == null) {
            return;
        }

        // Any item with both tags has its interaction cancelled even when the currency is unknown,
        // so such items never perform their normal use.
        event.setCancelled(true);

        if (!this.currencyController.currencyExists(currencyName)) {
            return;
        }

        final Player player = event.getPlayer();
        // The amount tag is read with Integer.parseInt, so it has to hold a whole number such as
        // "100". The controller saves the credit asynchronously.
        this.userController.addCurrency(this.userController.getUser(player.getUniqueId()), currencyName, Integer.parseInt(currencyAmount));

        PlayerUtil.decrementItemInHand(player);

        ChatUtil.sendMessage(player, LanguageResource.CURRENCY_MESSAGE_WITHDRAW_REDEEMED.replace("<currency-amount>", CurrencyUtil.localeFormat(currencyAmount)).replace("<currency-name>", currencyName));
    }
}
