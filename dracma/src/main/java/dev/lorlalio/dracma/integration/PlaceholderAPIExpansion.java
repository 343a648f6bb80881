/*
 * Serves PlaceholderAPI placeholders under the dracma identifier. Requests are matched in a fixed
 * order: global discount, each named discount, last purchase, top buyer, and finally per-player
 * currency balances. Only the currency branch needs an online player with a loaded User. Each
 * branch returns as soon as it matches, and an identifier no branch recognizes yields null.
 */
package dev.lorlalio.dracma.integration;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.controllers.ShopDiscountController;
import dev.lorlalio.dracma.controllers.TopBuyerController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.purchase.PurchaseLast;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.ShopHandler;
import dev.lorlalio.dracma.models.shop.discount.ShopDiscount;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.TimeUtil;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPIExpansion extends PlaceholderExpansion {

    private final DracmaPlugin plugin;

    private final UserController userController;

    private final ShopDiscountController shopDiscountController;

    private final PurchaseController purchaseController;
    private final TopBuyerController topBuyerController;

    public PlaceholderAPIExpansion(DracmaPlugin plugin) {
        this.plugin = plugin;

        // The controllers are read once at construction and reused for every later placeholder
        // request.
        this.userController = plugin.getInstance().getUserController();
        this.shopDiscountController = plugin.getInstance().getShopDiscountController();
        this.purchaseController = plugin.getInstance().getPurchaseController();

        this.topBuyerController = plugin.getInstance().getTopBuyerController();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "dracma";
    }

    @NotNull
    @Override
    public String getVersion() {
        return this.plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        // %dracma_discount_global_percentage% = global discount percentage
        // %dracma_discount_global_duration% = global discount duration
        // %dracma_discount_discountName_percentage% = specific discount percentage
        // %dracma_discount_discountName_duration% = specific discount duration

        if (identifier.equals("discount_global_percentage"))
            return String.valueOf(ShopHandler.getGlobalDiscount());

        if (identifier.equals("discount_global_duration")) {
            // The global discount is looked up under the key "Global". With none active, the
            // language file's no-active text is returned, and a permanent discount shows the
            // permanent text instead of a remaining time.
            final ShopDiscount shopDiscount = this.shopDiscountController.getShopDiscount("Global");

            if (shopDiscount == null) {
                return LanguageResource.PAPI_MESSAGE_DISCOUNT_NO_ACTIVE;
            }

            return shopDiscount.isPermanent() ? LanguageResource.PAPI_MESSAGE_DISCOUNT_PERMANENT : TimeUtil.formatLongHourOrMinutes(shopDiscount.getRemaining());
        }

        // Builds the expected identifier from each discount's name, so a discount named vip
        // answers discount_vip_percentage and discount_vip_duration. The first discount whose name
        // matches wins.
        for (ShopDiscount shopDiscount : this.shopDiscountController.getShopDiscounts().values()) {
            if (identifier.equals("discount_" + shopDiscount.getName() + "_percentage")) {
                return String.valueOf(shopDiscount.getDiscount());
            }

            if (identifier.equals("discount_" + shopDiscount.getName() + "_duration")) {
                return shopDiscount.isPermanent() ? LanguageResource.PAPI_MESSAGE_DISCOUNT_PERMANENT : TimeUtil.formatLongHourOrMinutes(shopDiscount.getRemaining());
            }
        }

        // Matched by substring first, then by exact name, so an identifier containing
        // last_purchase but not listed returns null without reaching later branches. With no
        // recorded purchase, every such identifier gives N/A.
        if (identifier.contains("last_purchase")) {
            final PurchaseLast purchaseLast = this.purchaseController.getLastPurchase();

            if (purchaseLast == null) return "N/A";

            switch (identifier) {
                case "last_purchase_date":
                    return purchaseLast.getDate();
                case "last_purchase_buyer":
                    return purchaseLast.getBuyer();
                case "last_purchase_gifted":
                    return purchaseLast.getGifted() == null ? "N/A" : purchaseLast.getGifted();
                case "last_purchase_products":
                    return ChatUtil.translate(purchaseLast.getProductsListFormatted());
                case "last_purchase_total":
                    return purchaseLast.getTotal();
                default:
                    return null;
            }
        }

        if (identifier.contains("top_buyer")) {
            final String topBuyer = this.topBuyerController.getTopBuyer();

            if (topBuyer == null) return "N/A";

            // The top buyer is held as one semicolon-separated string read by position as
            // name;products;total, so "Steve;3;150" gives Steve, 3 and 150.
            final String[] topBuyerData = topBuyer.split(";");

            switch (identifier) {
                case "top_buyer_name":
                    return topBuyerData[0];
                case "top_buyer_products":
                    return topBuyerData[1];
                case "top_buyer_total":
                    return topBuyerData[2];
                default:
                    return null;
            }
        }

        // Only the currency placeholders below depend on a player, so they come after all the
        // shared placeholders.
        if (player == null) {
            return null;
        }

        final User user = this.userController.getUser(player.getUniqueId());

        if (user == null) {
            return null;
        }

        // Strips every occurrence of currency_ and _raw to get the currency name. Both
        // currency_gems and currency_gems_raw give gems; the first then matches the formatted
        // check and the second only the raw check below.
        final String currencyName = identifier.replace("currency_", "").replace("_raw", "");

        if (identifier.equals("currency_" + currencyName)) {
            return CurrencyUtil.localeFormat(user.getCurrency(currencyName));
        }

        if (identifier.equals("currency_" + currencyName + "_raw")) {
            // The raw form is the unformatted value as produced by String.valueOf.
            return String.valueOf(user.getCurrency(currencyName));
        }

        return null;
    }
}
