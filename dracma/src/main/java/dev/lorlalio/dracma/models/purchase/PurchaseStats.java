/*
 * Accumulates one buyer's spending and product count across purchases; spend starts at
 * MoneyUtil.zero() and each addPurchase adds to it through MoneyUtil.add.
 */
package dev.lorlalio.dracma.models.purchase;

import dev.lorlalio.dracma.utilities.MoneyUtil;

import java.math.BigDecimal;

public class PurchaseStats {

    public int totalProducts;
    public BigDecimal totalSpend = MoneyUtil.zero();

    public void addPurchase(BigDecimal spend, int products) {
        totalSpend = MoneyUtil.add(totalSpend, spend);
        totalProducts += products;
    }

    public int getTotalProducts() {
        return this.totalProducts;
    }

    public BigDecimal getTotalSpend() {
        return this.totalSpend;
    }

}
