/*
 * Shows and changes who the cart's purchase is for. The head and name show the gift recipient if
 * one is set, otherwise the buyer. A right-click clears a recipient. Any other click starts a
 * CartBuyerPrompt with the cart in its session data, and the button asks to close the menu after a
 * click.
 */
package dev.lorlalio.dracma.models.shop.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.prompt.CartBuyerPrompt;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.PromptUtil;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ShopBuyerButton extends Button {

    private final DracmaPlugin plugin;
    private final Cart cart;

    public ShopBuyerButton(DracmaPlugin plugin, Cart cart) {
        this.plugin = plugin;
        this.cart = cart;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // The recipient takes priority over the buyer for both the skull owner and the "<buyer>"
        // placeholder.
        String buyerName = cart.isGifted() ? cart.getGifted() : cart.getBuyer();
        // The configured template is cloned, so putting the name into the display name does not
        // change the shared resource item.
        ItemStack itemStack = MenuResource.SHOP_BUYER_BUTTON.clone();

        return ItemBuilderFactory.create(itemStack)
                .setSkullOwner(buyerName)
                .setDisplayName(itemStack.getItemMeta().getDisplayName()
                        .replace("<buyer>", buyerName))
                .build();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // The reset needs all three: a right-click, a recipient that is set, and a recipient that
        // is not the clicking player (ignoring case). A right-click that fails any of these goes
        // on to the prompt.
        if (clickType.isRightClick() && cart.getGifted() != null && !cart.getGifted().equalsIgnoreCase(player.getName())) {
            cart.setGifted(null);
            ChatUtil.sendMessage(player, LanguageResource.CART_BUYER_MESSAGE_RESET);

            return;
        }

        playSuccess(player);
        ChatUtil.sendMessage(player, LanguageResource.CART_BUYER_MESSAGE_CLICK);

        Map<Object, Object> sessionData = new HashMap<>();
        // The cart goes to the prompt under the key "cart".
        sessionData.put("cart", cart);

        PromptUtil.createPrompt(player, new CartBuyerPrompt(plugin), sessionData);
    }

    @Override
    public boolean isCloseableAfterClick() {
        return true;
    }
}
