/*
 * Polls a ShopDiscount off the main thread every 20 ticks. It tears the discount down through the
 * controller once it is null, past its end time or no longer running.
 */
package dev.lorlalio.dracma.models.shop.discount;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.ShopDiscountController;

import org.bukkit.Bukkit;

public class ShopDiscountTask implements Runnable {

    private final ShopDiscount shopDiscount;
    private final ShopDiscountController shopDiscountController;
    private final int id;

    public ShopDiscountTask(DracmaPlugin plugin, ShopDiscount shopDiscount, ShopDiscountController shopDiscountController) {
        this.shopDiscount = shopDiscount;
        this.shopDiscountController = shopDiscountController;

        // The timer is scheduled with zero delay, so the first check can run right away. The
        // discount's end time and running flag must already be set when this object is built.
        this.id = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 0L, 20L).getTaskId();
    }

    @Override
    public void run() {
        if (this.shopDiscount == null || this.shopDiscount.getEndMillis() < System.currentTimeMillis() || !this.shopDiscount.isRunning()) {
            this.cancel();
        }
    }

    /**
     * Deletes the discount through the controller first, then stops this timer using the task id
     * saved at scheduling.
     */
    public void cancel() {
        shopDiscountController.deleteDiscount(this.shopDiscount);
        Bukkit.getScheduler().cancelTask(id);
    }
}
