/*
 * Builds the button layout for one shop's page: decorations, the shop's own products, the
 * categories that belong to the shop, a cart button and a back button leading to the main shop
 * menu. Title and row count are read from the shop's file config at construction, while getButtons
 * rebuilds the whole slot map on every call. Buttons go into a single HashMap in a fixed order, so
 * when two entries share a slot the later one wins: categories override products, which override
 * decorations, and the cart and back buttons override all of them.
 */
package dev.lorlalio.dracma.models.shop.category.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.ShopCategoryController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartButton;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.category.menu.buttons.ShopCategoryButton;
import dev.lorlalio.dracma.models.shop.category.menu.buttons.ShopCategoryProductButton;
import dev.lorlalio.dracma.models.shop.menu.ShopMenu;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;
import dev.lorlalio.dracma.utilities.menu.buttons.BackButton;
import dev.lorlalio.dracma.utilities.menu.buttons.DecorationButton;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ShopCategoryMenu extends Menu {

    private final Cart cart;
    private final Shop shop;
    private final DracmaPlugin plugin;
    /**
     * Resolved once through the plugin instance; getButtons scans this controller's full category
     * map to pick out the categories of this shop.
     */
    private final ShopCategoryController shopCategoryController;

    public ShopCategoryMenu(Player player, Cart cart, Shop shop, DracmaPlugin plugin) {
        // The menu.title string is colour-translated by ChatUtil before it reaches Menu, while
        // menu.rows is passed on unchanged.
        super(player, ChatUtil.translate(shop.getFileConfig().getString("menu.title")), shop.getFileConfig().getInt("menu.rows"));
        this.cart = cart;
        this.shop = shop;
        this.plugin = plugin;
        this.shopCategoryController = plugin.getInstance().getShopCategoryController();
    }

    @Override
    public Map<Integer, Button> getButtons() {
        Map<Integer, Button> buttons = new HashMap<>();

        for (Decoration decoration : shop.getDecorations()) {
            buttons.put(decoration.getSlot(), new DecorationButton(decoration));
        }

        if (!shop.getProducts().isEmpty()) {
            // Products use the Shop overload of the button constructor, so the button's category
            // stays null and the shop is handed over directly.
            for (ShopCategoryProduct shopCategoryProduct : shop.getProducts().values()) {
                buttons.put(shopCategoryProduct.getSlot(),
                        new ShopCategoryProductButton(
                                cart,
                                shop,
                                shopCategoryProduct,
                                plugin
                        )
                );
            }
        }

        // Every registered category is visited.
        for (ShopCategory shopCategory : shopCategoryController.getShopCategories().values()) {
            // Only categories whose shop equals this one are kept, so categories from other shops
            // never show up on this page.
            if (shopCategory.getShop().equals(shop)) {
                buttons.put(shopCategory.getSlot(),
                        new ShopCategoryButton(
                                shopCategory,
                                plugin
                        )
                );
            }
        }

        // The cart button appears only when purchases are not instant. Its slot counts back from
        // the end of the menu: with a getSize() of 54 and an offset of 5 it lands in slot 49.
        if (!ConfigResource.PURCHASE_INSTANTLY) {
            buttons.put(getSize() - MenuResource.CART_MENU_CART_BUTTON_SLOT,
                    new CartButton(
                            cart,
                            plugin
                    )
            );
        }

        // An offset of -1 hides the back button on category pages even when back buttons are
        // enabled. The ShopMenu it returns to is created anew on every getButtons call, using the
        // same player and cart.
        if (MenuResource.BACK_BUTTON_ENABLED && MenuResource.BACK_BUTTON_CATEGORY_SLOT != -1) {
            buttons.put(getSize() - MenuResource.BACK_BUTTON_CATEGORY_SLOT,
                    new BackButton(
                            new ShopMenu(
                                    player,
                                    cart,
                                    plugin
                            )
                    )
            );
        }

        return buttons;
    }

    /**
     * Always true, which opts this menu into the base class's update-after-click handling.
     */
    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
