/*
 * Defines storage for logged purchases and the latest-purchase snapshot, with deletion by buyer or
 * in full, and top-buyer lookup.
 */
package dev.lorlalio.dracma.models.purchase;

import java.util.Collection;

public interface IPurchase {

    Collection<Purchase> getPurchases();

    PurchaseLast getLastPurchase();


    void addPurchase(Purchase purchase);

    void addPurchaseLast(PurchaseLast purchaseLast);


    void deletePurchasesByUser(String playerName);

    void deletePurchases();


    String getTopBuyer();


}
