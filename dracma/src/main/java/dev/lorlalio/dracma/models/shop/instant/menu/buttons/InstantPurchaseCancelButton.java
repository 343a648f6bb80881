/*
 * Backs out of an instant purchase: it plays the failure sound and returns the player to the most
 * specific menu the purchase data allows. That is the category's product list, else the shop's
 * category list, else it just closes the inventory.
 */
package dev.lorlalio.dracma.models.shop.instant.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.menu.ShopCategoryMenu;
import dev.lorlalio.dracma.models.shop.category.menu.ShopCategoryProductMenu;
import dev.lorlalio.dracma.models.shop.instant.InstantPurchaseData;
import dev.lorlalio.dracma.utilities.menu.Button;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class InstantPurchaseCancelButton extends Button {

    private final DracmaPlugin plugin;
    private final InstantPurchaseData data;

    public InstantPurchaseCancelButton(DracmaPlugin plugin, InstantPurchaseData data) {
        this.plugin = plugin;
        this.data = data;
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // Returns a clone, so any change made to the displayed item leaves the shared MenuResource
        // template untouched.
        return MenuResource.CART_CONFIRM_MENU_CART_CANCEL_BUTTON.clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        this.playFailure(player);

        // Category takes precedence over shop, so with both set the player lands on the product
        // menu. Each branch returns, so only one menu opens.
        if (this.data.getShopCategory() != null) {
            new ShopCategoryProductMenu(player, this.data.getCart(), this.data.getShopCategory(), plugin).open();
            return;
        }

        if (this.data.getShop() != null) {
            new ShopCategoryMenu(player, this.data.getCart(), this.data.getShop(), plugin).open();
            return;
        }

        player.closeInventory();
    }
}
