/*
 * Reads the "config" file of the plugin into public static fields that other code reads directly,
 * so each field holds the value from the last initialize call and its Java default (null, false or
 * zero) before the first one. Most keys map one to one onto a field. Tax settings are resolved
 * from the newer tax-shop and tax-pay sections, falling back to the older tax-system section key
 * by key. The legacy tax fields are then copied from those resolved values.
 */
package dev.lorlalio.dracma.models.resources.types;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.Resource;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.math.BigDecimal;
import java.util.List;

public class ConfigResource extends Resource {

    public static String SERVER;
    public static String DATE_FORMAT;

    public static boolean PURCHASE_INSTANTLY;
    public static boolean BUYER_OTHER;

    public static String SHOP_COMMAND_NAME;
    public static List<String> SHOP_COMMAND_ALIASES;

    public static boolean CURRENCY_WITHDRAW_SYSTEM_ENABLED;

    public static String RANK_PLACEHOLDER_SYSTEM_RANK_NAME;
    public static String RANK_PLACEHOLDER_SYSTEM_RANK_DURATION;

    public static String SOUND_SYSTEM_FAIL;
    public static String SOUND_SYSTEM_SUCCESS;
    public static String SOUND_SYSTEM_NEUTRAL;

    public static boolean TAX_SHOP_ENABLED;
    public static double TAX_SHOP_PERCENTAGE;
    public static BigDecimal TAX_SHOP_MINIMUM_TAX;

    public static boolean TAX_PAY_ENABLED;
    public static double TAX_PAY_PERCENTAGE;
    public static BigDecimal TAX_PAY_MINIMUM_TAX;

    // Legacy aliases of the tax-shop and tax-pay values.
    public static boolean TAX_SYSTEM_ENABLED;
    public static boolean TAX_SYSTEM_SHOP_ENABLED;
    public static boolean TAX_SYSTEM_USER_PAY_ENABLED;
    public static double TAX_SYSTEM_DEFAULT_PERCENTAGE;
    public static BigDecimal TAX_SYSTEM_USER_PAY_MINIMUM_TAX;

    @Override
    public void initialize(Dracma dracma) {
        FileConfig config = dracma.getFile("config");

        SERVER = config.getString("server");
        DATE_FORMAT = config.getString("date-format");

        PURCHASE_INSTANTLY = config.getBoolean("shop-system.purchase-instantly");
        BUYER_OTHER = config.getBoolean("shop-system.buyer-other");

        SHOP_COMMAND_NAME = config.getString("shop-command.name");
        SHOP_COMMAND_ALIASES = config.getStringList("shop-command.aliases");

        CURRENCY_WITHDRAW_SYSTEM_ENABLED = config.getBoolean("currency-withdraw-system.enabled");

        RANK_PLACEHOLDER_SYSTEM_RANK_NAME = config.getString("rank-placeholder-system.rank-name");
        RANK_PLACEHOLDER_SYSTEM_RANK_DURATION = config.getString("rank-placeholder-system.rank-duration");

        SOUND_SYSTEM_FAIL = config.getString("sound-system.fail");
        SOUND_SYSTEM_SUCCESS = config.getString("sound-system.success");
        SOUND_SYSTEM_NEUTRAL = config.getString("sound-system.neutral");

        // The legacy values are read once here and used only where a newer key is missing.
        final boolean legacyTaxSystemEnabled = config.getBoolean("tax-system.enabled");
        final double legacyDefaultPercentage = config.getDouble("tax-system.default-percentage");

        // A present tax-shop.enabled wins outright. Otherwise shop tax is on only when
        // tax-system.enabled is true and tax-system.shop.enabled is either absent or true.
        // Example: with no tax-shop section, tax-system.enabled true and no shop key, the result
        // is true.
        TAX_SHOP_ENABLED = config.getConfiguration().contains("tax-shop.enabled") ? config.getBoolean("tax-shop.enabled") :
                (legacyTaxSystemEnabled && (!config.getConfiguration().contains("tax-system.shop.enabled") || config.getBoolean("tax-system.shop.enabled")));
        // An absent tax-shop.percentage falls back to tax-system.default-percentage, which is
        // shared with the pay percentage below.
        TAX_SHOP_PERCENTAGE = config.getConfiguration().contains("tax-shop.percentage") ? config.getDouble("tax-shop.percentage") : legacyDefaultPercentage;
        // Unlike the pay minimum, the shop minimum has no legacy path to fall back to, only the
        // "0.00" default passed to getString.
        TAX_SHOP_MINIMUM_TAX = MoneyUtil.parse(config.getString("tax-shop.minimum-tax", "0.00", false));
        // A value that MoneyUtil.parse cannot turn into a number comes back as null here and is
        // replaced by MoneyUtil.zero().
        if (TAX_SHOP_MINIMUM_TAX == null) {
            TAX_SHOP_MINIMUM_TAX = MoneyUtil.zero();
        }

        // Unlike the shop flag, a missing tax-system.user-pay.enabled gets no contains check and
        // is not treated as true. It goes straight through getBoolean.
        TAX_PAY_ENABLED = config.getConfiguration().contains("tax-pay.enabled") ? config.getBoolean("tax-pay.enabled") :
                (legacyTaxSystemEnabled && config.getBoolean("tax-system.user-pay.enabled"));
        TAX_PAY_PERCENTAGE = config.getConfiguration().contains("tax-pay.percentage") ? config.getDouble("tax-pay.percentage") : legacyDefaultPercentage;
        // The path is chosen once, so the newer and the legacy key share the same parse step and
        // the same zero fallback.
        final String taxPayMinimumTaxPath = config.getConfiguration().contains("tax-pay.minimum-tax") ? "tax-pay.minimum-tax" : "tax-system.user-pay.minimum-tax";
        TAX_PAY_MINIMUM_TAX = MoneyUtil.parse(config.getString(taxPayMinimumTaxPath, "0.00", false));
        if (TAX_PAY_MINIMUM_TAX == null) {
            TAX_PAY_MINIMUM_TAX = MoneyUtil.zero();
        }

        // The legacy fields must be filled after the resolved ones, since they copy them.
        // TAX_SYSTEM_DEFAULT_PERCENTAGE takes the shop percentage, so a pay percentage set apart
        // under tax-pay does not show there.
        TAX_SYSTEM_ENABLED = TAX_SHOP_ENABLED || TAX_PAY_ENABLED;
        TAX_SYSTEM_SHOP_ENABLED = TAX_SHOP_ENABLED;
        TAX_SYSTEM_USER_PAY_ENABLED = TAX_PAY_ENABLED;
        TAX_SYSTEM_DEFAULT_PERCENTAGE = TAX_SHOP_PERCENTAGE;
        TAX_SYSTEM_USER_PAY_MINIMUM_TAX = TAX_PAY_MINIMUM_TAX;
    }

}
