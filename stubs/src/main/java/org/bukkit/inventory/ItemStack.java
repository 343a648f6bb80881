// Stand-in for the Bukkit API's ItemStack: type, amount, damage, meta and the raw tag compound the NBT-API stand-in uses.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    /**
     * Damage is kept in a field of its own, apart from the meta and with no setter; recent Bukkit
     * reads and writes it through the item's Damageable meta.
     */
    private short durability;
    private ItemMeta meta;
    private Map<String, Object> tags = new LinkedHashMap<>();

    public ItemStack(final Material type) {
        this(type, 1);
    }

    public ItemStack(final Material type, final int amount) {
        this(type, amount, (short) 0);
    }

    @Deprecated
    public ItemStack(final Material type, final int amount, final short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public void setType(final Material type) {
        this.type = type;
        if (meta != null) {
            meta = StandInItemMeta.of(type, meta);
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(final int amount) {
        this.amount = amount;
    }

    @Deprecated
    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public ItemMeta getItemMeta() {
        return StandInItemMeta.of(type, meta);
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.equals(StandInItemMeta.of(type, null));
    }

    public boolean setItemMeta(final ItemMeta itemMeta) {
        meta = itemMeta == null ? null : StandInItemMeta.of(type, itemMeta);
        return itemMeta == null || meta != null;
    }

    /** Not API: the item's raw tag compound (nested maps for compounds), kept apart from the meta. */
    public Map<String, Object> standInTags() {
        return tags;
    }

    public boolean isSimilar(final ItemStack stack) {
        return stack != null && (stack == this || type == stack.type && durability == stack.durability
                && Objects.equals(getItemMeta(), stack.getItemMeta()) && tags.equals(stack.tags));
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, getItemMeta(), tags);
    }

    @Override
    public ItemStack clone() {
        try {
            final ItemStack stack = (ItemStack) super.clone();
            stack.meta = meta == null ? null : meta.clone();
            stack.tags = copy(tags);
            return stack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(final Map<String, Object> map) {
        final Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, value) -> copy.put(key, value instanceof Map ? copy((Map<String, Object>) value) : value));
        return copy;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
