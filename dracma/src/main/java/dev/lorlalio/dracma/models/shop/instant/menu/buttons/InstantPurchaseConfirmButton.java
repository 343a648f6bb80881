/*
 * Completes a one-unit purchase on click. It loads the user, prices one unit with tax and checks
 * balance and stock. It then charges internal currencies, takes one unit from stock, runs the
 * product's console commands and logs the sale. A failed balance or stock check plays the failure
 * sound, sends a language message and returns before anything changes.
 */
package dev.lorlalio.dracma.models.shop.instant.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.instant.InstantPurchaseData;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class InstantPurchaseConfirmButton extends Button {

    private final DracmaPlugin plugin;
    private final InstantPurchaseData data;
    private final UserController userController;
    private final CurrencyController currencyController;

    public InstantPurchaseConfirmButton(DracmaPlugin plugin, InstantPurchaseData data) {
        this.plugin = plugin;
        this.data = data;
        this.userController = plugin.getInstance().getUserController();
        this.currencyController = plugin.getInstance().getCurrencyController();
    }

    @Override
    public ItemStack getItemStack(Player player) {
        return MenuResource.CART_CONFIRM_MENU_CART_CONFIRM_BUTTON.clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        UUID uuid = player.getUniqueId();
        User user = this.userController.getUser(uuid);
        // Without a loaded user the click does nothing: no sound and no message.
        if (user == null) return;

        ShopCategoryProduct product = this.data.getProduct();
        String currencyName = product.getCurrencyName();
        // Price for quantity 1 including tax, the same figure the information button shows as its
        // total.
        BigDecimal currencyPrice = TaxUtil.getFinalPrice(product, 1);
        BigDecimal playerCurrency = this.currencyController.getExternalPlayerCurrency(user, player, currencyName);

        if (!MoneyUtil.hasEnough(playerCurrency, currencyPrice)) {
            this.playFailure(player);
            ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_NOT_ENOUGH_CURRENCY.replace("<currency-name>", currencyName));
            return;
        }

        // A stock of -1 means the product is not stock-limited
        int stock = product.getStock();
        // Only an exact stock of 0 blocks the sale; -1 and any positive count pass.
        if (stock != -1 && stock == 0) {
            this.playFailure(player);
            ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_NOT_ENOUGH_STOCK.replace("<product-name>", product.getItemName()));
            return;
        }

        // The balance is deducted and saved here only when the currency is not external.
        if (!this.currencyController.isExternalCurrency(currencyName)) {
            user.removeCurrency(currencyName, currencyPrice);
            this.userController.saveUser(user);
        }

        if (stock != -1) {
            product.removeStock(1);
        }

        String pricePlain = MoneyUtil.toPlainString(currencyPrice);

        // Each command runs as the console. Both <player> and <gifted> become the buyer's name and
        // <price> becomes the plain price. For example, "give <player> x" bought by a player named
        // Buyer1 runs as "give Buyer1 x".
        for (String command : product.getCommands()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                    command.replace("<player>", player.getName())
                    .replace("<gifted>", player.getName())
                    .replace("<price>", pricePlain));
        }

        // Strip colors and accents so the log line stays plain text
        String productNameForLog = ChatColor.stripColor(product.getItemName());
        // NFD splits an accented letter into its base letter plus a combining mark, and the \p{M}
        // pattern deletes those marks, so "é" ends up as "e".
        productNameForLog = Normalizer.normalize(productNameForLog, Normalizer.Form.NFD).replaceAll("\\p{M}", "");

        this.plugin.getLogger().info(player.getName() + " compro "
                + productNameForLog
                + " por " + pricePlain + " " + currencyName
                + " (confirmacion instantanea).");

        // Feedback comes last, after charging, stock and commands are all done.
        this.playSuccess(player);
        player.closeInventory();

        ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_PURCHASED_INSTANTLY
                .replace("<product-name>", product.getItemName()));
    }
}
