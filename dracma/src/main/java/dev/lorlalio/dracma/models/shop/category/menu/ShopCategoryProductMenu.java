/*
 * Lays out one category's page: its decorations, its products, an optional cart button and a back
 * button that returns to the page of the shop owning the category. It follows the same pattern as
 * the shop page, reading the title and rows from the category's file config and rebuilding the
 * slot map on every getButtons call. Later entries in the map overwrite earlier ones that share a
 * slot, so the cart and back buttons take priority over products and decorations.
 */
package dev.lorlalio.dracma.models.shop.category.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.cart.menu.buttons.CartButton;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.category.menu.buttons.ShopCategoryProductButton;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;
import dev.lorlalio.dracma.utilities.menu.buttons.BackButton;
import dev.lorlalio.dracma.utilities.menu.buttons.DecorationButton;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ShopCategoryProductMenu extends Menu {

    private final Cart cart;
    private final ShopCategory shopCategory;
    private final DracmaPlugin plugin;

    public ShopCategoryProductMenu(Player player, Cart cart, ShopCategory shopCategory, DracmaPlugin plugin) {
        super(player, ChatUtil.translate(shopCategory.getFileConfig().getString("menu.title")), shopCategory.getFileConfig().getInt("menu.rows"));
        this.cart = cart;
        this.shopCategory = shopCategory;
        this.plugin = plugin;
    }

    @Override
    public Map<Integer, Button> getButtons() {
        Map<Integer, Button> buttons = new HashMap<>();

        for (Decoration decoration : shopCategory.getDecorations()) {
            buttons.put(decoration.getSlot(), new DecorationButton(decoration));
        }

        // Passing the category selects the overload that also takes the shop from
        // shopCategory.getShop(), so the product button holds both references.
        for (ShopCategoryProduct shopCategoryProduct : shopCategory.getProducts().values()) {
            buttons.put(shopCategoryProduct.getSlot(),
                    new ShopCategoryProductButton(
                            cart,
                            shopCategory,
                            shopCategoryProduct,
                            plugin
                    )
            );
        }

        // Same rule as on the shop page: shown only when purchases are not instant, at getSize()
        // minus the offset. For example, 45 minus 3 gives slot 42.
        if (!ConfigResource.PURCHASE_INSTANTLY) {
            buttons.put(getSize() - MenuResource.CART_MENU_CART_BUTTON_SLOT,
                    new CartButton(
                            cart,
                            plugin
                    )
            );
        }

        // This uses the product-page offset, which is separate from the category-page offset, and
        // -1 turns the button off here. The target ShopCategoryMenu is built from the category's
        // shop and keeps the same cart.
        if (MenuResource.BACK_BUTTON_ENABLED && MenuResource.BACK_BUTTON_PRODUCT_SLOT != -1) {
            buttons.put(getSize() - MenuResource.BACK_BUTTON_PRODUCT_SLOT,
                    new BackButton(
                            new ShopCategoryMenu(
                                    player,
                                    cart,
                                    shopCategory.getShop(),
                                    plugin
                            )
                    )
            );
        }

        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
