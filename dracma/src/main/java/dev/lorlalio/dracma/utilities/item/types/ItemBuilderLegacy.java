package dev.lorlalio.dracma.utilities.item.types;

import dev.lorlalio.dracma.shade.nbtapi.NBT;
import dev.lorlalio.dracma.shade.nbtapi.iface.ReadWriteNBT;
import dev.lorlalio.dracma.utilities.item.ItemBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builder for versions below 1.14: tags and skull textures live in the item's NBT, and there is no
 * custom model data.
 */
public class ItemBuilderLegacy extends ItemBuilder {

    public ItemBuilderLegacy(ItemStack itemStack) {
        super(itemStack);
    }

    public ItemBuilderLegacy(String material) {
        super(material);
    }

    public ItemBuilderLegacy(Material material) {
        super(material);
    }

    @Override
    public ItemBuilder setModelData(int data) {
        // These versions have no custom model data. The call does nothing but still chains.
        return this;
    }

    /**
     * Kept the way those servers keep a textured head: SkullOwner with an id and the base64 texture.
     */
    @Override
    public void setSkullSkin(SkullMeta meta, String texture) {
        // The meta argument goes unused. The texture is written to itemStack's NBT through
        // writeNbt and then read back as the working meta.
        final String value = Base64.getEncoder().encodeToString(("{textures:{SKIN:{url:\"" + texture + "\"}}}").getBytes(StandardCharsets.UTF_8));
        writeNbt(() -> NBT.modify(itemStack, nbt -> {
            final ReadWriteNBT owner = nbt.getOrCreateCompound("SkullOwner");
            // A fresh random Id on every call, so two heads with the same texture carry different
            // Ids.
            owner.setString("Id", UUID.randomUUID().toString());
            owner.getOrCreateCompound("Properties").getOrCreateCompound("textures").setString("Value", value);
        }));
    }

    @Override
    public ItemBuilder setTag(String key, String value) {
        // Keys are written to the item's root compound as given, with no prefix.
        return writeNbt(() -> NBT.modify(itemStack, nbt -> nbt.setString(key, value)));
    }

    @Override
    public ItemBuilder setTag(String key, int value) {
        return writeNbt(() -> NBT.modify(itemStack, nbt -> nbt.setInteger(key, value)));
    }

    /**
     * The working meta goes onto the item before the NBT write and is read back after, so neither
     * overwrites the other at build.
     */
    private ItemBuilder writeNbt(Runnable write) {
        itemStack.setItemMeta(itemMeta);
        write.run();
        itemMeta = itemStack.getItemMeta();
        return this;
    }
}
