/*
 * Caches the top buyer name from the purchase controller and reads it again at most once every 30
 * seconds.
 */
package dev.lorlalio.dracma.controllers;

public class TopBuyerController {
    private final PurchaseController purchaseController;

    private String topBuyer;

    private long lastUpdate;

    private final long updateTime;

    public TopBuyerController(final PurchaseController purchaseController) {
        this.purchaseController = purchaseController;

        this.updateTime = 30000L;
        this.lastUpdate = 0L;

        this.topBuyer = getTopBuyer();
    }

    /**
     * lastUpdate starts at 0, so the first call always fetches; after a fetch at time t, calls up
     * to and including t + 30000 ms return the cached name, because the check is strictly greater.
     */
    public String getTopBuyer() {
        final long now = System.currentTimeMillis();

        if (now - lastUpdate > updateTime) {
            lastUpdate = now;
            topBuyer = purchaseController.getPurchase().getTopBuyer();
        }

        return topBuyer;
    }
}
