/*
 * Loads every player-facing message from the "language" file into public static fields, grouped by
 * command or feature. Single messages are read with getString and multi-line ones with
 * getStringList. The help texts and the buyer click text are turned into String arrays, while the
 * broadcasts, not-server and discount-set lines stay as Lists. Each call to initialize overwrites
 * all fields, and before the first call they are null.
 */
package dev.lorlalio.dracma.models.resources.types;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.Resource;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.util.List;

public class LanguageResource extends Resource {

    // /dracma command messages
    public static String[] DRACMA_COMMAND_MESSAGE_HELP;
    /**
     * Reload and reset are single strings, unlike the help text, which is an array of lines.
     */
    public static String DRACMA_COMMAND_MESSAGE_RELOAD;
    public static String DRACMA_COMMAND_MESSAGE_RESET;

    // /currency command messages
    public static String[] CURRENCY_COMMAND_MESSAGE_HELP;
    /**
     * Give has two variants, read from give.all and give.player under one give section.
     */
    public static String CURRENCY_COMMAND_MESSAGE_GIVE_ALL;
    public static String CURRENCY_COMMAND_MESSAGE_GIVE_PLAYER;
    public static String CURRENCY_COMMAND_MESSAGE_SET;
    public static String CURRENCY_COMMAND_MESSAGE_TAKE;

    // /discount command messages
    public static String[] DISCOUNT_COMMAND_MESSAGE_HELP;

    // currency
    public static String CURRENCY_MESSAGE_CHECK_YOUR;
    public static String CURRENCY_MESSAGE_CHECK_OTHER;
    public static String CURRENCY_MESSAGE_PAY_SENT;
    public static String CURRENCY_MESSAGE_PAY_RECEIVED;
    public static String CURRENCY_MESSAGE_WITHDRAW;
    public static String CURRENCY_MESSAGE_WITHDRAW_REDEEMED;
    public static String CURRENCY_MESSAGE_NOT_ENOUGH_CURRENCY;

    // product
    public static String PRODUCT_MESSAGE_NOT_RANK;
    public static String PRODUCT_MESSAGE_TEMPORARY_RANK;
    public static String PRODUCT_MESSAGE_MAX_QUANTITY;
    public static String PRODUCT_MESSAGE_ADDED_TO_CART;
    public static String PRODUCT_MESSAGE_PURCHASED_INSTANTLY;
    public static String PRODUCT_MESSAGE_NOT_ENOUGH_CURRENCY;
    public static String PRODUCT_MESSAGE_NOT_ENOUGH_STOCK;
    public static String PRODUCT_MESSAGE_ONE_TIME;
    /**
     * This one is a List rather than a single string, so callers get several lines for the
     * wrong-server case.
     */
    public static List<String> PRODUCT_MESSAGE_NOT_SERVER;

    // cart checkout
    public static List<String> CART_CHECKOUT_MESSAGE_SUCCESS_BROADCAST;
    public static List<String> CART_CHECKOUT_MESSAGE_GIFTED_BROADCAST;
    /**
     * Titles are split into a first and a second line, once for a player's own purchase and once
     * for a gift.
     */
    public static String CART_CHECKOUT_MESSAGE_SUCCESS_TITLE_FIRST_LINE;
    public static String CART_CHECKOUT_MESSAGE_SUCCESS_TITLE_SECOND_LINE;
    public static String CART_CHECKOUT_MESSAGE_GIFTED_TITLE_FIRST_LINE;
    public static String CART_CHECKOUT_MESSAGE_GIFTED_TITLE_SECOND_LINE;
    public static String CART_CHECKOUT_MESSAGE_EMPTY;
    public static String CART_CHECKOUT_MESSAGE_NOT_ENOUGH_CURRENCY;

    // cart buyer
    public static String[] CART_BUYER_MESSAGE_CLICK;
    /**
     * These strings cover the outcomes of choosing a buyer; the click text is the only array in
     * this group.
     */
    public static String CART_BUYER_MESSAGE_NOT_FOUND;
    public static String CART_BUYER_MESSAGE_CANCELLED;
    public static String CART_BUYER_MESSAGE_SUCCESS;
    public static String CART_BUYER_MESSAGE_SELF;
    public static String CART_BUYER_MESSAGE_RESET;

    // discount
    public static List<String> DISCOUNT_MESSAGE_SET;
    /**
     * The global status is one string, while the set message is a List of lines.
     */
    public static String DISCOUNT_MESSAGE_GLOBAL_STATUS;

    // placeholders
    public static String PAPI_MESSAGE_DISCOUNT_PERMANENT;
    /**
     * These values are meant for placeholder output about discounts, not for chat commands.
     */
    public static String PAPI_MESSAGE_DISCOUNT_NO_ACTIVE;

    @Override
    public void initialize(Dracma dracma) {
        // Every read below goes through this one handle. A missing key yields whatever FileConfig
        // returns for it, since no fallback is given here.
        FileConfig langFile = dracma.getFile("language");

        // It is read ahead of the other product messages. The reads do not depend on each other,
        // so their order does not change any result.
        PRODUCT_MESSAGE_PURCHASED_INSTANTLY = langFile.getString("product-message.purchased-instantly");

        // toArray(new String[0]) builds a new array sized to the list, so each initialize call
        // gives callers a fresh array.
        DRACMA_COMMAND_MESSAGE_HELP = langFile.getStringList("dracma-command-message.help").toArray(new String[0]);
        DRACMA_COMMAND_MESSAGE_RELOAD = langFile.getString("dracma-command-message.reload");
        DRACMA_COMMAND_MESSAGE_RESET = langFile.getString("dracma-command-message.reset");

        CURRENCY_COMMAND_MESSAGE_HELP = langFile.getStringList("currency-command-message.help").toArray(new String[0]);
        CURRENCY_COMMAND_MESSAGE_GIVE_ALL = langFile.getString("currency-command-message.give.all");
        CURRENCY_COMMAND_MESSAGE_GIVE_PLAYER = langFile.getString("currency-command-message.give.player");
        CURRENCY_COMMAND_MESSAGE_SET = langFile.getString("currency-command-message.set");
        CURRENCY_COMMAND_MESSAGE_TAKE = langFile.getString("currency-command-message.take");

        DISCOUNT_COMMAND_MESSAGE_HELP = langFile.getStringList("discount-command-message.help").toArray(new String[0]);

        CURRENCY_MESSAGE_CHECK_YOUR = langFile.getString("currency-message.check-your");
        CURRENCY_MESSAGE_CHECK_OTHER = langFile.getString("currency-message.check-other");
        CURRENCY_MESSAGE_PAY_SENT = langFile.getString("currency-message.pay-sent");
        CURRENCY_MESSAGE_PAY_RECEIVED = langFile.getString("currency-message.pay-received");
        CURRENCY_MESSAGE_WITHDRAW = langFile.getString("currency-message.withdraw");
        CURRENCY_MESSAGE_WITHDRAW_REDEEMED = langFile.getString("currency-message.withdraw-redeemed");
        CURRENCY_MESSAGE_NOT_ENOUGH_CURRENCY = langFile.getString("currency-message.not-enough-currency");

        PRODUCT_MESSAGE_NOT_ENOUGH_CURRENCY = langFile.getString("product-message.not-enough-currency");
        PRODUCT_MESSAGE_NOT_ENOUGH_STOCK = langFile.getString("product-message.not-enough-stock");
        PRODUCT_MESSAGE_ONE_TIME = langFile.getString("product-message.one-time");
        PRODUCT_MESSAGE_NOT_RANK = langFile.getString("product-message.not-rank");
        PRODUCT_MESSAGE_TEMPORARY_RANK = langFile.getString("product-message.temporary-rank");
        PRODUCT_MESSAGE_MAX_QUANTITY = langFile.getString("product-message.max-quantity");
        PRODUCT_MESSAGE_ADDED_TO_CART = langFile.getString("product-message.added-to-cart");
        // It is kept as the List that getStringList returns, with no array conversion.
        PRODUCT_MESSAGE_NOT_SERVER = langFile.getStringList("product-message.not-server");

        CART_CHECKOUT_MESSAGE_EMPTY = langFile.getString("cart-checkout-message.empty");
        CART_CHECKOUT_MESSAGE_NOT_ENOUGH_CURRENCY = langFile.getString("cart-checkout-message.not-enough-currency");

        // Broadcast messages stay as Lists, one entry per line, for both the success and the
        // gifted case.
        CART_CHECKOUT_MESSAGE_SUCCESS_BROADCAST = langFile.getStringList("cart-checkout-message.success.broadcast");
        CART_CHECKOUT_MESSAGE_GIFTED_BROADCAST = langFile.getStringList("cart-checkout-message.gifted.broadcast");
        CART_CHECKOUT_MESSAGE_SUCCESS_TITLE_FIRST_LINE = langFile.getString("cart-checkout-message.success.title.first-line");
        CART_CHECKOUT_MESSAGE_SUCCESS_TITLE_SECOND_LINE = langFile.getString("cart-checkout-message.success.title.second-line");
        CART_CHECKOUT_MESSAGE_GIFTED_TITLE_FIRST_LINE = langFile.getString("cart-checkout-message.gifted.title.first-line");
        CART_CHECKOUT_MESSAGE_GIFTED_TITLE_SECOND_LINE = langFile.getString("cart-checkout-message.gifted.title.second-line");

        CART_BUYER_MESSAGE_NOT_FOUND = langFile.getString("cart-buyer-message.not-found");
        CART_BUYER_MESSAGE_CANCELLED = langFile.getString("cart-buyer-message.cancelled");
        CART_BUYER_MESSAGE_SUCCESS = langFile.getString("cart-buyer-message.success");
        CART_BUYER_MESSAGE_SELF = langFile.getString("cart-buyer-message.self");
        CART_BUYER_MESSAGE_RESET = langFile.getString("cart-buyer-message.reset");
        // Like the help texts, the click lines are turned into an array, unlike the other Lists in
        // this method.
        CART_BUYER_MESSAGE_CLICK = langFile.getStringList("cart-buyer-message.click").toArray(new String[0]);

        // The set message stays a List, while the global status next to it is a single string.
        DISCOUNT_MESSAGE_SET = langFile.getStringList("discount-message.set");
        DISCOUNT_MESSAGE_GLOBAL_STATUS = langFile.getString("discount-message.global-status");

        // The two discount placeholder strings cover a permanent discount and the case of no
        // active discount.
        PAPI_MESSAGE_DISCOUNT_PERMANENT = langFile.getString("papi-message.discount.permanent");
        PAPI_MESSAGE_DISCOUNT_NO_ACTIVE = langFile.getString("papi-message.discount.no-active");
    }

}
