/*
 * Lists purchase-view filters and cycles through them in declaration order, wrapping from the last
 * back to the first.
 */
package dev.lorlalio.dracma.models.purchase;

public enum PurchaseFilter {
    ALL,
    BUYER,
    DATE;

    public static PurchaseFilter getNextOrReset(PurchaseFilter purchaseFilter) {
        if ((purchaseFilter.ordinal() + 1) >= PurchaseFilter.values().length) {
            return PurchaseFilter.values()[0];
        }

        return PurchaseFilter.values()[purchaseFilter.ordinal() + 1];
    }

}
