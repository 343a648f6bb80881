/*
 * Represents one category on a shop page. It shows a clone of the category's item and, on click,
 * opens that category's product page, provided this server is allowed to serve it. The clicker's
 * cart is looked up from the cart controller at click time rather than stored in the button.
 */
package dev.lorlalio.dracma.models.shop.category.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.CartController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.menu.ShopCategoryProductMenu;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ShopCategoryButton extends Button {

    private final ShopCategory shopCategory;
    private final DracmaPlugin plugin;
    private final CartController cartController;

    public ShopCategoryButton(ShopCategory shopCategory, DracmaPlugin plugin) {
        this.shopCategory = shopCategory;
        this.plugin = plugin;
        this.cartController = plugin.getInstance().getCartController();
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // Returning a clone means changes to the returned stack leave the category's stored item
        // untouched.
        return shopCategory.getItem().clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        // An empty server list means the category is open on every server; otherwise
        // ConfigResource.SERVER must appear in it. Each message line gets <servers> replaced by
        // the list joined with ", ", for example "lobby, survival".
        if (!shopCategory.getServers().isEmpty() && !shopCategory.getServers().contains(ConfigResource.SERVER)) {
            playFailure(player);
            LanguageResource.PRODUCT_MESSAGE_NOT_SERVER.forEach(message ->
                    ChatUtil.sendMessage(player, message.replace("<servers>", String.join(", ", shopCategory.getServers())))
            );
            return;
        }

        playNeutral(player);

        // The cart is fetched by the clicker's UUID, so the product page works on the cart the
        // controller keeps for this player.
        Cart cart = cartController.getCart(player.getUniqueId());
        ShopCategoryProductMenu shopCategoryProductMenu = new ShopCategoryProductMenu(player, cart, shopCategory, plugin);
        shopCategoryProductMenu.open();
    }
}
