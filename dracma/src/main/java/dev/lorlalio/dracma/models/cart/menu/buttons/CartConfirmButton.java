/*
 * Finalizes a purchase when clicked from the confirmation menu. It checks every currency balance
 * against the cart's per-currency totals, then checks one-time ownership and stock for the
 * recipient, and stops at the first failure. On success it deducts non-external currencies from
 * the buyer, gives products to the recipient (buyer or gift target), saves users, and records the
 * purchase. Last, it notifies the players and discards the cart.
 */
package dev.lorlalio.dracma.models.cart.menu.buttons;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.CartController;
import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.purchase.PurchaseLast;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.PlayerUtil;
import dev.lorlalio.dracma.utilities.TimeUtil;
import dev.lorlalio.dracma.utilities.menu.Button;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CartConfirmButton extends Button {

    private final Cart cart;
    private final UserController userController;
    private final CartController cartController;
    private final CurrencyController currencyController;
    private final PurchaseController purchaseController;

    public CartConfirmButton(Cart cart, DracmaPlugin plugin) {
        this.cart = cart;
        // Controllers are fetched once, when the button is built, and reused on every click.
        this.userController = plugin.getInstance().getUserController();
        this.cartController = plugin.getInstance().getCartController();
        this.currencyController = plugin.getInstance().getCurrencyController();
        this.purchaseController = plugin.getInstance().getPurchaseController();
    }

    @Override
    public ItemStack getItemStack(Player player) {
        return MenuResource.CART_CONFIRM_MENU_CART_CONFIRM_BUTTON.clone();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
        UUID uuid = player.getUniqueId();
        User user = this.userController.getUser(uuid);
        // A player with no loaded user gets no feedback and nothing happens.
        if (user == null) {
            return;
        }

        boolean canBuy = true;
        // Computed once and reused for the balance check, the deduction and both purchase records,
        // so all three use the same amounts.
        Map<String, BigDecimal> currencies = this.cart.getTotalProducts();
        for (Map.Entry<String, BigDecimal> entry : currencies.entrySet()) {
            String currencyName = entry.getKey();
            // Every currency's balance, internal or external, is read through
            // getExternalPlayerCurrency.
            BigDecimal currency = this.currencyController.getExternalPlayerCurrency(user, player, currencyName);
            BigDecimal requiredCurrency = entry.getValue();
            if (!MoneyUtil.hasEnough(currency, requiredCurrency)) {
                canBuy = false;
                ChatUtil.sendMessage(player, LanguageResource.CART_CHECKOUT_MESSAGE_NOT_ENOUGH_CURRENCY.replace("<currency-name>", currencyName));
                break;
            }
        }

        User giftedUser;
        // The recipient is loaded by name from the database; without a gift it is the buyer's own
        // user object.
        if (this.cart.isGifted()) {
            giftedUser = this.userController.getUserFromDatabase(this.cart.getGifted(), true);
        } else {
            giftedUser = user;
        }

        if (canBuy) {
            for (ShopCategoryProduct product : this.cart.getProducts().keySet()) {
                // One-time products already owned by the recipient stop the purchase.
                if (product.isOneTime() && giftedUser.hasProduct(product)) {
                    canBuy = false;
                    playFailure(player);
                    ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_ONE_TIME.replace("<product-name>", product.getItemName()));
                    break;
                }

                int stock = product.getStock();
                // A stock of -1 means no limit; otherwise the stock must cover the quantity, e.g.
                // a stock of 3 passes a quantity of 3 and fails a quantity of 5.
                if (stock == -1 || stock >= this.cart.getProductAmount(product)) {
                    continue;
                }

                canBuy = false;
                ChatUtil.sendMessage(player, LanguageResource.PRODUCT_MESSAGE_NOT_ENOUGH_STOCK.replace("<product-name>", product.getItemName()));
                break;
            }
        }

        if (!canBuy) {
            playFailure(player);
            return;
        }
        playSuccess(player);
        // The menu closes before any balance or product changes.
        player.closeInventory();

        for (Map.Entry<String, BigDecimal> entry : currencies.entrySet()) {
            String currencyName = entry.getKey();
            // External currencies are checked above but not deducted here; only the other
            // currencies are removed from the buyer's user.
            if (this.currencyController.isExternalCurrency(currencyName)) {
                continue;
            }
            user.removeCurrency(currencyName, entry.getValue());
        }

        for (ShopCategoryProduct product : this.cart.getProducts().keySet()) {
            // Products the recipient already owns are not added again.
            if (giftedUser.hasProduct(product)) {
                continue;
            }
            giftedUser.addProduct(product);
        }

        // Only saving the gifted player if they are different.
        if (this.cart.isGifted()) {
            userController.saveUser(giftedUser);
        }
        userController.saveUser(user);

        // Each purchase id is "dracma-" followed by a random UUID.
        String id = "dracma-" + UUID.randomUUID();
        String date = TimeUtil.getDateFormatted(new Date());
        String buyer = this.cart.getBuyer();
        String gifted = this.cart.getGifted();
        Map<ShopCategoryProduct, Integer> products = this.cart.getProducts();
        // A single number summed across all currencies, stored in both purchase records next to
        // the per-currency map.
        BigDecimal total = this.cart.getTotal();

        // All three purchase calls use the same buyer, gifted, products and currency values, and
        // run after the users are saved.
        this.purchaseController.makePurchase(buyer, gifted, products);
        this.purchaseController.addPurchaseLast(new PurchaseLast(id, date, buyer, gifted, products, currencies, MoneyUtil.toPlainString(total)));
        this.purchaseController.addPurchase(id, date, buyer, gifted, products, currencies, total);

        player.sendTitle(
                ChatUtil.translate(LanguageResource.CART_CHECKOUT_MESSAGE_SUCCESS_TITLE_FIRST_LINE),
                ChatUtil.translate(LanguageResource.CART_CHECKOUT_MESSAGE_SUCCESS_TITLE_SECOND_LINE));
        if (this.cart.isGifted()) {
            // The recipient's title appears only if a player with exactly that name is online.
            Player giftedPlayer = Bukkit.getPlayerExact(this.cart.getGifted());
            if (giftedPlayer != null) {
                giftedPlayer.sendTitle(
                        ChatUtil.translate(LanguageResource.CART_CHECKOUT_MESSAGE_GIFTED_TITLE_FIRST_LINE),
                        ChatUtil.translate(LanguageResource.CART_CHECKOUT_MESSAGE_GIFTED_TITLE_SECOND_LINE));
            }
        }
        for (int index = 0; index < 3; index += 1) {
            PlayerUtil.spawnFirework(player);
        }
        // The cart is removed only after all the records above use it.
        this.cartController.removeCart(uuid);
    }

}
