/*
 * Works out shop purchase taxes and /pay transfer taxes from ConfigResource settings, always as
 * two-decimal BigDecimal values through MoneyUtil. A product's rate comes from the most specific
 * level that sets a tax flag (product, then category, then shop), falling back to the global shop
 * rate. The tax is that rate applied to price times quantity, raised to a configured minimum when
 * it is smaller. /pay uses its own rate and minimum, and getUserPayMaxSendable works backwards to
 * find how much the sender can afford to send.
 */
package dev.lorlalio.dracma.utilities;

import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.category.ShopCategoryProduct;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class TaxUtil {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100L);

    private TaxUtil() {
    }

    public static boolean isEnabled() {
        // Either switch alone counts as enabled.
        return isShopEnabled() || isUserPayEnabled();
    }

    public static boolean isShopEnabled() {
        return ConfigResource.TAX_SHOP_ENABLED;
    }

    public static boolean isUserPayEnabled() {
        return ConfigResource.TAX_PAY_ENABLED;
    }

    public static double getShopTaxPercentage() {
        return sanitizePercentage(ConfigResource.TAX_SHOP_PERCENTAGE);
    }

    public static double getUserPayTaxPercentage() {
        return sanitizePercentage(ConfigResource.TAX_PAY_PERCENTAGE);
    }

    /**
     * @deprecated Prefer {@link #getShopTaxPercentage()} for Shop taxes or
     * {@link #getUserPayTaxPercentage()} for /pay taxes.
     */
    @Deprecated
    public static double getDefaultTaxPercentage() {
        return getShopTaxPercentage();
    }

    public static double getResolvedTaxPercentage(ShopCategoryProduct product) {
        if (!isShopEnabled() || product == null)
            return 0.0D;

        // A non-null flag settles the matter at its level; even false ends the lookup with 0
        // instead of falling through to broader levels.
        if (product.getTaxEnabled() != null)
            return product.getTaxEnabled() ? sanitizePercentage(product.getTaxPercentage()) : 0.0D;

        ShopCategory shopCategory = product.getShopCategory();
        if (shopCategory != null && shopCategory.getTaxEnabled() != null)
            return shopCategory.getTaxEnabled()
                    ? sanitizePercentage(shopCategory.getTaxPercentage())
                    : 0.0D;

        Shop shop = product.getShop();
        if (shop != null && shop.getTaxEnabled() != null)
            return shop.getTaxEnabled() ? sanitizePercentage(shop.getTaxPercentage()) : 0.0D;

        // No level sets a flag, so the global shop rate applies.
        return getShopTaxPercentage();
    }

    /**
     * Returns the tax collected when the given amount is sent with /pay.
     * The tax is calculated from the amount sent by the sender.
     */
    public static BigDecimal getUserPayTaxAmount(BigDecimal amount) {
        if (!isUserPayEnabled() || MoneyUtil.isZeroOrNegative(amount))
            return MoneyUtil.zero();

        BigDecimal percentage = BigDecimal.valueOf(getUserPayTaxPercentage());
        if (percentage.compareTo(BigDecimal.ZERO) <= 0)
            return MoneyUtil.zero();

        // Eight decimals keep tiny taxes visible before rounding. For example, 0.10 at 2% gives a
        // raw tax of 0.002, which normalizes to 0.00, but with a minimum of 0.05 the result is
        // 0.05.
        BigDecimal rawTax = amount.multiply(percentage)
                .divide(HUNDRED, 8, RoundingMode.HALF_UP);
        BigDecimal tax = MoneyUtil.normalize(rawTax);
        BigDecimal minimumTax = ConfigResource.TAX_PAY_MINIMUM_TAX;

        // The minimum applies only when some tax is actually due; a positive amount at a positive
        // rate always passes this test.
        if (rawTax.compareTo(BigDecimal.ZERO) > 0
                && MoneyUtil.isPositive(minimumTax)
                && tax.compareTo(minimumTax) < 0)
            return MoneyUtil.normalize(minimumTax);

        return tax;
    }

    /**
     * Returns the amount that leaves the sender's balance when /pay is used.
     */
    public static BigDecimal getUserPayTotal(BigDecimal amount) {
        return MoneyUtil.add(amount, getUserPayTaxAmount(amount));
    }

    /**
     * Returns the largest amount that can be sent with /pay while keeping
     * amount + tax within the sender's available balance.
     */
    public static BigDecimal getUserPayMaxSendable(BigDecimal balance) {
        if (MoneyUtil.isZeroOrNegative(balance))
            return MoneyUtil.zero();

        if (!isUserPayEnabled())
            return MoneyUtil.normalize(balance);

        // A null minimum is treated as no minimum.
        BigDecimal minimumTax = ConfigResource.TAX_PAY_MINIMUM_TAX == null
                ? MoneyUtil.zero()
                : MoneyUtil.normalize(ConfigResource.TAX_PAY_MINIMUM_TAX);
        BigDecimal percentage = BigDecimal.valueOf(getUserPayTaxPercentage())
                .divide(HUNDRED, 8, RoundingMode.HALF_UP);

        BigDecimal candidateFromMinimum = MoneyUtil.zero();
        // With a flat minimum m in force, sending balance minus m costs exactly the balance. The
        // value is truncated to cents so it never rounds upward.
        if (MoneyUtil.isPositive(minimumTax)) {
            candidateFromMinimum = balance.subtract(minimumTax);
            if (candidateFromMinimum.compareTo(BigDecimal.ZERO) < 0)
                candidateFromMinimum = MoneyUtil.zero();
            else
                candidateFromMinimum = candidateFromMinimum.setScale(2, RoundingMode.DOWN);
        }

        BigDecimal candidateFromPercentage;
        if (percentage.compareTo(BigDecimal.ZERO) > 0)
            candidateFromPercentage = balance.divide(BigDecimal.ONE.add(percentage), 2, RoundingMode.DOWN);
        else
            candidateFromPercentage = balance.setScale(2, RoundingMode.DOWN);

        // When both a minimum and a rate exist, the loop starts from the smaller candidate.
        BigDecimal candidate = MoneyUtil.isPositive(minimumTax) && percentage.compareTo(BigDecimal.ZERO) > 0
                ? candidateFromMinimum.min(candidateFromPercentage)
                : candidateFromPercentage;

        BigDecimal step = new BigDecimal("0.01");
        // Steps down one cent at a time until the full total fits. Each check recomputes the tax
        // with its rounding and minimum, which can push a candidate a cent over the balance.
        while (candidate.compareTo(BigDecimal.ZERO) > 0
                && getUserPayTotal(candidate).compareTo(balance) > 0)
            candidate = candidate.subtract(step).setScale(2, RoundingMode.DOWN);

        if (candidate.compareTo(BigDecimal.ZERO) < 0)
            return MoneyUtil.zero();

        return MoneyUtil.normalize(candidate);
    }

    public static BigDecimal getFinalPrice(ShopCategoryProduct product, int amount) {
        return MoneyUtil.add(getSubtotal(product, amount), getTaxAmount(product, amount));
    }

    public static BigDecimal getTaxAmount(ShopCategoryProduct product, int amount) {
        BigDecimal subtotal = getSubtotal(product, amount);
        // Covers a null product, a non-positive quantity and a non-positive price, since
        // getSubtotal returns zero for each.
        if (MoneyUtil.isZeroOrNegative(subtotal))
            return MoneyUtil.zero();

        BigDecimal percentage = BigDecimal.valueOf(getResolvedTaxPercentage(product));
        if (percentage.compareTo(BigDecimal.ZERO) <= 0)
            return MoneyUtil.zero();

        BigDecimal rawTax = subtotal.multiply(percentage)
                .divide(HUNDRED, 8, RoundingMode.HALF_UP);
        BigDecimal tax = MoneyUtil.normalize(rawTax);
        // The shop minimum is separate from the /pay minimum.
        BigDecimal minimumTax = ConfigResource.TAX_SHOP_MINIMUM_TAX;

        if (rawTax.compareTo(BigDecimal.ZERO) > 0
                && MoneyUtil.isPositive(minimumTax)
                && tax.compareTo(minimumTax) < 0)
            return MoneyUtil.normalize(minimumTax);

        return tax;
    }

    public static BigDecimal getSubtotal(ShopCategoryProduct product, int amount) {
        if (product == null || amount <= 0)
            return MoneyUtil.zero();

        BigDecimal price = product.getPrice();
        if (MoneyUtil.isZeroOrNegative(price))
            return MoneyUtil.zero();

        // For example, a price of 2.50 times 3 gives 7.50.
        return MoneyUtil.normalize(price.multiply(BigDecimal.valueOf(amount)));
    }

    private static double sanitizePercentage(double percentage) {
        // Negative percentages are clamped to 0, which means no tax at that level.
        return Math.max(0.0D, percentage);
    }

}
