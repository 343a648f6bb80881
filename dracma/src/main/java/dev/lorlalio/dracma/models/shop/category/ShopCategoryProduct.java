/*
 * Describes one product for sale and turns it into prices and a menu item. getOriginalPrice
 * normalizes the stored price, and getPrice applies either the product's own discount or the
 * global one from ShopHandler. getItemDisplay builds a copy of the item for a given player and
 * fills its lore with those prices, the stock count, and TaxUtil's subtotal, tax and total for one
 * unit. Other state comes in through setters, and removeStock lowers the stock in place.
 */
package dev.lorlalio.dracma.models.shop.category;

import dev.lorlalio.dracma.integration.PlaceholderAPIHook;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.ShopHandler;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;
import dev.lorlalio.dracma.utilities.file.FileConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Class to manage shop category products objects
 * Represent a product in the shop category
 * It can have a shop, shop category, item, item description discount, item description no discount, slot,
 * currency name, currency price, quantity, discount, required rank, one time, check temporary rank, bulk commands, commands,
 * preview commands, stock, file config, tax enabled and tax percentage
 */
public class ShopCategoryProduct {

    /**
     * The only field fixed at construction; every other field, including the links to shop and
     * category, stays null or zero until its setter runs.
     */
    private final String id;
    private Shop shop;
    private ShopCategory shopCategory;
    private ItemStack item;
    private List<String> itemDescriptionDiscount;
    private List<String> itemDescriptionNoDiscount;
    private int slot;
    private String currencyName;
    /**
     * May be null, in which case getOriginalPrice reports zero instead of failing.
     */
    private BigDecimal currencyPrice;
    private int quantity;
    /**
     * A percentage. Zero or below defers to the global discount, and getPrice caps values above
     * 100.
     */
    private int discount;
    private String requiredRank;
    private boolean oneTime;
    private boolean checkTemporaryRank;
    private boolean bulkCommands;
    private List<String> commands;
    private List<String> previewCommands;
    /**
     * A value of -1 makes getItemDisplay drop every lore line that mentions <stock>.
     */
    private int stock;
    private FileConfig fileConfig;
    /**
     * Boxed, so it is null until setTaxEnabled runs.
     */
    private Boolean taxEnabled;
    private double taxPercentage;

    public ShopCategoryProduct(String id) {
        this.id = id;
    }

    /**
     * A null price becomes MoneyUtil.zero(); any other price goes through MoneyUtil.normalize, so
     * callers always see the same form.
     */
    public BigDecimal getOriginalPrice() {
        return currencyPrice == null ? MoneyUtil.zero() : MoneyUtil.normalize(currencyPrice);
    }

    public BigDecimal getPrice() {
        BigDecimal originalPrice = getOriginalPrice();
        // The product's own discount counts first; without one, the global discount applies.
        int sanitizedDiscount = Math.max(0, Math.min(100, discount > 0 ? discount : ShopHandler.getGlobalDiscount()));
        // Zero after clamping means no discount, so the normalized original price is returned as
        // it is.
        if (sanitizedDiscount <= 0) return originalPrice;

        // For example, a price of 10.00 with a discount of 25 gives 75/100 = 0.75000000 at scale
        // 8, and 10.00 times 0.75 is 7.5 before normalizing. A discount of 150 is clamped to 100
        // and gives zero.
        BigDecimal multiplier = BigDecimal.valueOf(100 - sanitizedDiscount).divide(BigDecimal.valueOf(100), 8, RoundingMode.HALF_UP);
        return MoneyUtil.normalize(originalPrice.multiply(multiplier));
    }

    /**
     * Works on a clone, so the stored item is not edited. The item, the chosen description list
     * and currencyName must be non-null, because clone, the ArrayList copy and String.replace all
     * throw on null.
     */
    public ItemStack getItemDisplay(Player player) {
        ItemStack itemStack = item.clone();
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Chooses the discount description when either discount is positive, which matches the
        // rule getPrice uses for the discount it applies.
        boolean hasDiscount = ShopHandler.isGlobalDiscount() || discount > 0;

        List<String> description = hasDiscount ? itemDescriptionDiscount : itemDescriptionNoDiscount;
        List<String> filteredDescription = new ArrayList<>(description);

        filteredDescription.removeIf(line -> line.contains("<stock>") && stock == -1);

        // The tax figures are computed for an amount of 1, so <product-total> shows one unit, not
        // a bulk order.
        int previewAmount = 1;
        String subtotal = CurrencyUtil.localeFormat(TaxUtil.getSubtotal(this, previewAmount));
        String tax = CurrencyUtil.localeFormat(TaxUtil.getTaxAmount(this, previewAmount));
        String total = CurrencyUtil.localeFormat(TaxUtil.getFinalPrice(this, previewAmount));

        List<String> lore = new ArrayList<>();
        for (String line : filteredDescription) {
            // Discount placeholders are replaced only in discount mode; in the other description
            // they are left as written.
            if (hasDiscount) {
                line = line
                        .replace("<discount-price>", CurrencyUtil.localeFormat(getPrice()))
                        .replace("<discount-percentage>", CurrencyUtil.localeFormat(discount > 0 ? discount : ShopHandler.getGlobalDiscount()));
            }
            // <stock> prints the raw count, which is why lines would show -1 if they had not been
            // dropped above.
            line = line
                    .replace("<currency-price>", CurrencyUtil.localeFormat(getOriginalPrice()))
                    .replace("<currency-name>", currencyName)
                    .replace("<stock>", String.valueOf(stock))
                    .replace("<product-subtotal>", subtotal)
                    .replace("<product-tax>", tax)
                    .replace("<product-total>", total);
            lore.add(line);
        }

        // PlaceholderAPI runs only when its hook reports it is enabled, and it runs before
        // ChatUtil.translate handles the lore.
        itemMeta.setLore(ChatUtil.translate(PlaceholderAPIHook.isEnabled() ? PlaceholderAPI.setPlaceholders(player, lore) : lore));
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    /**
     * Reads the display name from the item's meta, so the item must be set first.
     */
    public String getItemName() {
        return item.getItemMeta().getDisplayName();
    }

    /**
     * Subtracts amount with no lower bound: stock 3 minus 5 gives -2. Checking that enough stock
     * exists is left to the caller.
     */
    public void removeStock(int amount) {
        this.stock -= amount;
    }

    public String getId() {
        return id;
    }

    public Shop getShop() {
        return shop;
    }

    public ShopCategory getShopCategory() {
        return shopCategory;
    }

    public ItemStack getItem() {
        return item;
    }

    public List<String> getItemDescriptionDiscount() {
        return itemDescriptionDiscount;
    }

    public List<String> getItemDescriptionNoDiscount() {
        return itemDescriptionNoDiscount;
    }

    public int getSlot() {
        return slot;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public BigDecimal getCurrencyPrice() {
        return currencyPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getDiscount() {
        return discount;
    }

    public String getRequiredRank() {
        return requiredRank;
    }

    public boolean isOneTime() {
        return oneTime;
    }

    public boolean isCheckTemporaryRank() {
        return checkTemporaryRank;
    }

    public boolean isBulkCommands() {
        return bulkCommands;
    }

    public List<String> getCommands() {
        return commands;
    }

    public List<String> getPreviewCommands() {
        return previewCommands;
    }

    public int getStock() {
        return stock;
    }

    public FileConfig getFileConfig() {
        return fileConfig;
    }

    public Boolean getTaxEnabled() {
        return taxEnabled;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setShopCategory(ShopCategory shopCategory) {
        this.shopCategory = shopCategory;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setItemDescriptionDiscount(List<String> itemDescriptionDiscount) {
        this.itemDescriptionDiscount = itemDescriptionDiscount;
    }

    public void setItemDescriptionNoDiscount(List<String> itemDescriptionNoDiscount) {
        this.itemDescriptionNoDiscount = itemDescriptionNoDiscount;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencyPrice(BigDecimal currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setRequiredRank(String requiredRank) {
        this.requiredRank = requiredRank;
    }

    public void setOneTime(boolean oneTime) {
        this.oneTime = oneTime;
    }

    public void setCheckTemporaryRank(boolean checkTemporaryRank) {
        this.checkTemporaryRank = checkTemporaryRank;
    }

    public void setBulkCommands(boolean bulkCommands) {
        this.bulkCommands = bulkCommands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public void setPreviewCommands(List<String> previewCommands) {
        this.previewCommands = previewCommands;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setFileConfig(FileConfig fileConfig) {
        this.fileConfig = fileConfig;
    }

    public void setTaxEnabled(Boolean taxEnabled) {
        this.taxEnabled = taxEnabled;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }
}
