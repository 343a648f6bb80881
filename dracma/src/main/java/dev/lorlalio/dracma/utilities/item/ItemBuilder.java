package dev.lorlalio.dracma.utilities.item;

import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.material.MaterialResolver;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Chained item building on a working copy of the item's meta, written back by build; a null value
 * leaves the item as it is. Model data, skull textures and tags differ by server version.
 */
public abstract class ItemBuilder {

    protected final ItemStack itemStack;
    protected ItemMeta itemMeta;

    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
        // Fetched once. Changes reach the item only at build, or where a subclass writes the meta
        // back.
        this.itemMeta = itemStack.getItemMeta();
    }

    /**
     * An unknown name gives the resolver's fallback item rather than failing.
     */
    public ItemBuilder(String material) {
        this(MaterialResolver.createItem(material));
    }

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder setDisplayName(String name) {
        if (name != null) itemMeta.setDisplayName(ChatUtil.translate(name));
        return this;
    }

    public ItemBuilder setDisplayName(Player player, String name) {
        if (name != null) itemMeta.setDisplayName(ChatUtil.placeholder(player, name, true));
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        if (lore != null) itemMeta.setLore(ChatUtil.translate(lore));
        return this;
    }

    public ItemBuilder setLore(Player player, List<String> lore) {
        if (lore != null) itemMeta.setLore(lore.stream().map(line -> ChatUtil.placeholder(player, line, true)).collect(Collectors.toList()));
        return this;
    }

    /**
     * A name starting with http is a skin texture URL; anything else names the player whose head it is.
     */
    public ItemBuilder setSkullOwner(String owner) {
        // Only items with SkullMeta take an owner. Other items, and null or empty owners, are left
        // unchanged.
        if (owner == null || owner.isEmpty() || !(itemMeta instanceof SkullMeta)) return this;
        if (owner.startsWith("http")) {
            setSkullSkin((SkullMeta) itemMeta, owner);
        } else {
            ((SkullMeta) itemMeta).setOwner(owner);
        }
        return this;
    }

    public ItemBuilder setSkullOwner(Player player, String owner) {
        // Placeholders are filled before the http check, so one may expand to a texture URL.
        return setSkullOwner(owner == null ? null : ChatUtil.placeholder(player, owner, false));
    }

    /**
     * Glow only: a hidden enchantment.
     */
    public ItemBuilder setEnchanted(boolean enchanted) {
        // false removes nothing, so glow already on the item stays.
        if (enchanted) {
            // true lifts the level limit. LURE only supplies the glint, which the flag below keeps
            // while hiding the entry.
            itemMeta.addEnchant(Enchantment.LURE, 1, true);
            itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    /**
     * An amount below 1 (an absent key) keeps the item's amount.
     */
    public ItemBuilder setAmount(int amount) {
        // Goes straight onto the stack, not the meta, so it holds even before build.
        if (amount > 0) itemStack.setAmount(amount);
        return this;
    }

    public ItemBuilder setArmorColor(Color color) {
        if (color != null && itemMeta instanceof LeatherArmorMeta) ((LeatherArmorMeta) itemMeta).setColor(color);
        return this;
    }

    /**
     * Subclasses may replace this object after NBT writes, so callers should fetch it again, not
     * keep an old one.
     */
    public ItemMeta getItemMeta() {
        return itemMeta;
    }

    public ItemStack build() {
        // Until now only setAmount and subclass NBT writes have reached the item.
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public abstract ItemBuilder setModelData(int data);

    public abstract void setSkullSkin(SkullMeta meta, String texture);

    public abstract ItemBuilder setTag(String key, String value);

    public abstract ItemBuilder setTag(String key, int value);
}
