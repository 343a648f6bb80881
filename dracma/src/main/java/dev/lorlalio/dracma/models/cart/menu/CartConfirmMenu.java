/*
 * Builds the confirmation screen opened from the checkout button, with a confirm button, a cart
 * information button and a cancel button, all sharing the same Cart. Configured decorations fill
 * the layout first.
 */
package dev.lorlalio.dracma.models.cart.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartCancelButton;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartConfirmButton;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartInformationButton;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;
import dev.lorlalio.dracma.utilities.menu.buttons.DecorationButton;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class CartConfirmMenu extends Menu {

    private final Cart cart;
    private final DracmaPlugin plugin;

    public CartConfirmMenu(Player player, Cart cart, DracmaPlugin plugin) {
        // Title and row count come from MenuResource, and the title is passed through
        // ChatUtil.translate.
        super(player, ChatUtil.translate(MenuResource.CART_CONFIRM_MENU_TITLE), MenuResource.CART_CONFIRM_MENU_ROWS);
        this.cart = cart;
        this.plugin = plugin;
    }

    @Override
    public Map<Integer, Button> getButtons() {
        Map<Integer, Button> buttons = new HashMap<>();
        // Decorations go in first, so the fixed buttons put after them replace any decoration that
        // uses the same slot.
        for (Decoration decoration : MenuResource.CART_CONFIRM_MENU_DECORATIONS) {
            buttons.put(decoration.getSlot(), new DecorationButton(decoration));
        }
        // Cart confirm item
        buttons.put(11, new CartConfirmButton(this.cart, this.plugin));
        // Cart item
        buttons.put(MenuResource.CART_CONFIRM_MENU_CART_INFORMATION_BUTTON_SLOT, new CartInformationButton(this.cart));
        // Cancel item
        buttons.put(15, new CartCancelButton(this.cart, this.plugin));
        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }

}
