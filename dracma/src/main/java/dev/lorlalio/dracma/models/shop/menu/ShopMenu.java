/*
 * Builds the main shop screen from configured resources. Decorations go in first, then a
 * ShopButton at every slot of every shop, then the cart and buyer buttons if the config flags
 * allow them. All buttons share one map, so a later put at the same slot replaces an earlier one:
 * shops cover decorations, and the cart and buyer buttons cover either.
 */
package dev.lorlalio.dracma.models.shop.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.ShopController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartButton;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.resources.types.ShopResource;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.menu.buttons.ShopButton;
import dev.lorlalio.dracma.models.shop.menu.buttons.ShopBuyerButton;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;
import dev.lorlalio.dracma.utilities.menu.buttons.DecorationButton;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ShopMenu extends Menu {

    private final Cart cart;
    private final DracmaPlugin plugin;
    private final ShopController shopController;

    public ShopMenu(Player player, Cart cart, DracmaPlugin plugin) {
        super(player, ChatUtil.translate(ShopResource.MENU_TITLE), ShopResource.MENU_ROWS);

        this.cart = cart;
        this.plugin = plugin;
        this.shopController = plugin.getInstance().getShopController();
    }

    @Override
    public Map<Integer, Button> getButtons() {
        Map<Integer, Button> buttons = new HashMap<>();

        for (Decoration decoration : ShopResource.MENU_DECORATIONS) {
            buttons.put(decoration.getSlot(), new DecorationButton(decoration));
        }

        for (Shop shop : shopController.getShops().values()) {
            // A shop with several slots gets a separate ShopButton at each one, and each opens the
            // same shop.
            shop.getSlots().forEach(slot -> buttons.put(slot, new ShopButton(shop, plugin)));
        }

        // The cart button appears only when purchases are not instant.
        if (!ConfigResource.PURCHASE_INSTANTLY) {
            // The slot counts back from the end of the menu. For example, if the size is 54 and
            // the configured offset is 5, the cart lands at slot 49.
            buttons.put(getSize() - MenuResource.CART_MENU_CART_BUTTON_SLOT, new CartButton(cart, plugin));
        }

        // Both flags must hold: buying for another player must be enabled, and purchases must go
        // through the cart.
        if (ConfigResource.BUYER_OTHER && !ConfigResource.PURCHASE_INSTANTLY) {
            buttons.put(MenuResource.SHOP_BUYER_BUTTON_SLOT, new ShopBuyerButton(plugin, cart));
        }

        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
