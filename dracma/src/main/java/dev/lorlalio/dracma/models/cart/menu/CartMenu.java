/*
 * Shows the cart's contents as a paginated menu, one CartProductButton per product. It adds global
 * buttons on every page: configured decorations, an optional back button to the shop and the
 * checkout button. Slots for the back and checkout buttons are counted backwards from the end of
 * the inventory.
 */
package dev.lorlalio.dracma.models.cart.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartCheckoutButton;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartProductButton;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.menu.ShopMenu;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.PaginatedMenu;
import dev.lorlalio.dracma.utilities.menu.buttons.BackButton;
import dev.lorlalio.dracma.utilities.menu.buttons.DecorationButton;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class CartMenu extends PaginatedMenu {

    private final Cart cart;
    private final DracmaPlugin plugin;

    public CartMenu(Player player, Cart cart, DracmaPlugin plugin) {
        // Items per page are nine times the configured item rows, e.g. 3 item rows give 27 product
        // slots per page.
        super(player, ChatUtil.translate(MenuResource.CART_MENU_TITLE), MenuResource.CART_MENU_ROWS, 9 * MenuResource.CART_MENU_ITEMS_ROWS);
        this.cart = cart;
        this.plugin = plugin;
    }

    @Override
    public Map<Integer, Button> getAllPagesButtons() {
        Map<Integer, Button> buttons = new HashMap<>();
        // Indices run from 0 to the product count minus one, in the map's iteration order.
        int index = 0;
        for(ShopCategoryProduct shopCategoryProduct : this.cart.getProducts().keySet()) {
            buttons.put(index, new CartProductButton(this.cart, shopCategoryProduct));
            index++;
        }
        return buttons;
    }

    @Override
    public Map<Integer, Button> getGlobalButtons() {
        // Starts from the superclass's global buttons and adds to that map.
        Map<Integer, Button> buttons = super.getGlobalButtons();
        for (Decoration decoration : MenuResource.CART_MENU_DECORATIONS) {
            buttons.put(decoration.getSlot(), new DecorationButton(decoration));
        }
        // A configured slot of -1 turns the back button off even when it is enabled.
        if (MenuResource.BACK_BUTTON_ENABLED && MenuResource.BACK_BUTTON_CART_SLOT != -1) {
            // The slot is measured from the end, e.g. a size of 54 and a configured value of 5
            // give slot 49. The back button gets a new ShopMenu carrying the same cart.
            buttons.put((this.getSize() - MenuResource.BACK_BUTTON_CART_SLOT), new BackButton(new ShopMenu(player, this.cart, this.plugin)));
        }
        // Checkout button
        buttons.put((this.getSize() - MenuResource.CART_MENU_CART_CHECKOUT_BUTTON_SLOT), new CartCheckoutButton(this.cart, this.plugin));
        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
