/*
 * A shop tile that shows the shop's item and, on click, opens that shop's category menu with the
 * clicking player's cart. It blocks the click when the shop is limited to servers that do not
 * include this one.
 */
package dev.lorlalio.dracma.models.shop.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.CartController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.menu.ShopCategoryMenu;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ShopButton extends Button {

    private final Shop shop;
    private final DracmaPlugin plugin;
    private final CartController cartController;

    public ShopButton(Shop shop, DracmaPlugin plugin) {
        this.shop = shop;
        this.plugin = plugin;
        this.cartController = plugin.getInstance().getCartController();
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // Returns a clone, so changes made to the returned stack do not reach the shop's stored
        // item.
        return shop.getItem().clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // An empty server list means the shop is open on every server. Otherwise
        // ConfigResource.SERVER must be in the list: for servers [a, b] on server c, the player
        // gets the message with "<servers>" replaced by "a, b".
        if (!shop.getServers().isEmpty() && !shop.getServers().contains(ConfigResource.SERVER)) {
            playFailure(player);

            LanguageResource.PRODUCT_MESSAGE_NOT_SERVER.forEach(message -> ChatUtil.sendMessage(player, message.replace("<servers>", String.join(", ", shop.getServers()))));

            return;
        }

        playNeutral(player);

        // The cart is looked up by UUID at click time, not when the button is built.
        Cart cart = cartController.getCart(player.getUniqueId());
        ShopCategoryMenu shopCategoryMenu = new ShopCategoryMenu(player, cart, shop, plugin);
        shopCategoryMenu.open();
    }
}
