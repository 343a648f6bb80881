/*
 * Chooses between the modern and legacy item builders once, from the server version read when the
 * class loads, and reads string tags on the same split. On version 14 and above tags come from the
 * item's persistent data container under the plugin's namespace; below that they come from NBT.
 */
package dev.lorlalio.dracma.utilities.item;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.shade.nbtapi.NBT;
import dev.lorlalio.dracma.utilities.item.types.ItemBuilderLegacy;
import dev.lorlalio.dracma.utilities.item.types.ItemBuilderModern;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public final class ItemBuilderFactory {

    /**
     * Read once at class load; 14 or higher counts as modern, so a version 13 server gets the
     * legacy builder.
     */
    private static final boolean MODERN = Dracma.getServerVersion() >= 14;

    public static ItemBuilder create(ItemStack itemStack) {
        return MODERN ? new ItemBuilderModern(itemStack) : new ItemBuilderLegacy(itemStack);
    }

    public static ItemBuilder create(String material) {
        return MODERN ? new ItemBuilderModern(material) : new ItemBuilderLegacy(material);
    }

    public static ItemBuilder create(Material material) {
        return MODERN ? new ItemBuilderModern(material) : new ItemBuilderLegacy(material);
    }

    public static String getTag(ItemStack itemStack, String key) {
        if (MODERN) {
            // The persistent data container returns null when no string is stored under this key.
            return itemStack.getItemMeta()
                    .getPersistentDataContainer()
                    .get(new NamespacedKey(DracmaPlugin.getPlugin(), key), PersistentDataType.STRING);
        }

        return NBT.get(itemStack, nbt -> nbt.getString(key));
    }
}
