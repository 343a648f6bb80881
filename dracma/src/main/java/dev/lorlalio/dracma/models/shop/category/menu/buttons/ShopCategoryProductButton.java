/*
 * Handles a single product slot, used on both shop and category pages. A click either runs preview
 * commands, adds one unit to the player's cart, or hands off to an instant-purchase confirmation.
 * Each click passes through ordered checks (currency, cart quantity cap, stock, required rank),
 * and the first failing check sends its message and stops. Whether the cart is null decides
 * between cart mode and instant mode, and the shop and category references are only carried
 * forward into the instant-purchase data.
 */
package dev.lorlalio.dracma.models.shop.category.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.RankController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.shop.instant.InstantPurchaseData;
import dev.lorlalio.dracma.models.shop.instant.menu.InstantPurchaseConfirmMenu;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.math.BigDecimal;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ShopCategoryProductButton extends Button {

    private final Cart cart;
    private final Shop shop;
    private final ShopCategory shopCategory;
    private final ShopCategoryProduct shopCategoryProduct;
    private final UserController userController;
    private final RankController rankController;
    private final CurrencyController currencyController;

    /**
     * All three public overloads delegate to the private constructor; this one leaves both shop
     * and category null.
     */
    public ShopCategoryProductButton(Cart cart, ShopCategoryProduct shopCategoryProduct, DracmaPlugin plugin) {
        this(cart, null, null, shopCategoryProduct, plugin);
    }

    public ShopCategoryProductButton(Cart cart, Shop shop, ShopCategoryProduct shopCategoryProduct, DracmaPlugin plugin) {
        this(cart, shop, null, shopCategoryProduct, plugin);
    }

    /**
     * A null category yields a null shop; otherwise the shop is taken from the category.
     */
    public ShopCategoryProductButton(Cart cart, ShopCategory shopCategory, ShopCategoryProduct shopCategoryProduct, DracmaPlugin plugin) {
        this(cart, shopCategory != null ? shopCategory.getShop() : null, shopCategory, shopCategoryProduct, plugin);
    }

    private ShopCategoryProductButton(Cart cart, Shop shop, ShopCategory shopCategory, ShopCategoryProduct shopCategoryProduct, DracmaPlugin plugin) {
        this.cart = cart;
        this.shop = shop;
        this.shopCategory = shopCategory;
        this.shopCategoryProduct = shopCategoryProduct;
        // The controllers are resolved once per button through the plugin instance, and the plugin
        // itself is not kept.
        this.userController = plugin.getInstance().getUserController();
        this.rankController = plugin.getInstance().getRankController();
        this.currencyController = plugin.getInstance().getCurrencyController();
    }

    @Override
    public ItemStack getItemStack(Player player) {
        // Returning a clone means changes to the returned stack leave the product's display item
        // untouched.
        return shopCategoryProduct.getItemDisplay(player).clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        List<String> previewCommands = shopCategoryProduct.getPreviewCommands();
        // A right click with preview commands skips every purchase check: the inventory closes and
        // each command runs as console with <player> replaced by the clicker's name. Without
        // preview commands, a right click falls through to the normal purchase path.
        if (clickType.isRightClick() && previewCommands != null && !previewCommands.isEmpty()) {
            player.closeInventory();
            previewCommands.forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<player>", player.getName())));
            return;
        }

        User user = userController.getUser(player.getUniqueId());
        String playerName = player.getName();
        String currencyName = shopCategoryProduct.getCurrencyName();
        BigDecimal currencyPrice = shopCategoryProduct.getPrice();
        // The balance in the product's currency is read through the currency controller and
        // compared with this product's price alone.
        BigDecimal playerCurrency = currencyController.getExternalPlayerCurrency(user, player, currencyName);
        if (!MoneyUtil.hasEnough(playerCurrency, currencyPrice)) {
            playFailure(player);
            ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_NOT_ENOUGH_CURRENCY.replace("<currency-name>", currencyName));
            return;
        }

        int quantity = shopCategoryProduct.getQuantity();
        // The quantity cap applies only in cart mode. With a quantity of 3, a cart already holding
        // 3 is refused, while one holding 2 proceeds and reaches 3 after this click.
        if (cart != null) {
            if (cart.getProductAmount(shopCategoryProduct) >= quantity) {
                playFailure(player);
                ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_MAX_QUANTITY.replace("<product-quantity>", CurrencyUtil.localeFormat(quantity)));
                return;
            }
        }

        int stock = shopCategoryProduct.getStock();
        // A stock of -1 means unlimited and skips the check. A stock of 0 refuses and closes the
        // inventory, and any positive value passes; nothing here decrements it.
        if (stock != -1) {
            if (stock == 0) {
                playFailure(player);
                player.closeInventory();
                ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_NOT_ENOUGH_STOCK.replace("<product-name>", shopCategoryProduct.getItemName()));
                return;
            }
        }

        String requiredRank = shopCategoryProduct.getRequiredRank();
        if (requiredRank != null && !requiredRank.isEmpty()) {
            // The rank is checked on the recipient: the cart's gifted name when it has one,
            // otherwise the clicker. Instant mode has no cart, so it always checks the clicker.
            String giftedName = cart != null ? cart.getGifted() != null ? cart.getGifted() : playerName : playerName;
            // getPlayerExact needs an exact online name, so an offline recipient is refused.
            Player buyer = Bukkit.getPlayerExact(giftedName);
            if (buyer == null) {
                playFailure(player);
                ChatUtil.sendMessage(player, "&cYou can't buy this product because the buyer is offline. (Required Rank)");
                return;
            }

            // Rank names are compared with String.equals, so the case must match exactly.
            if (!rankController.getRankName(buyer).equals(requiredRank)) {
                playFailure(player);
                ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_NOT_RANK.replace("<product-required-rank>", requiredRank));
                return;
            }

            // When the product asks for this check, a recipient whose rank is temporary is turned
            // away with the temporary-rank message.
            if (shopCategoryProduct.isCheckTemporaryRank() && rankController.hasRankTemporary(buyer)) {
                ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_TEMPORARY_RANK.replace("<temporary-rank>", requiredRank));
                return;
            }
        }

        // Cart mode adds exactly one unit per click, and no currency is taken at this point.
        if (cart != null) {
            cart.addProduct(shopCategoryProduct, 1);
            playSuccess(player);
            ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_ADDED_TO_CART.replace("<product-name>", shopCategoryProduct.getItemName()));
            return;
        }

        // This line is reached only without a cart, so the data carries a null cart along with the
        // shop, category and product for the confirmation menu.
        InstantPurchaseData data = new InstantPurchaseData(playerName, cart, shop, shopCategory, shopCategoryProduct);
        playNeutral(player);
        new InstantPurchaseConfirmMenu(player, data, DracmaPlugin.getPlugin()).open();
    }
}
