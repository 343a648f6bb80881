/*
 * A writable item NBT view that can test for and clear custom data. It can also run a callback
 * that edits ItemMeta next to a read-only NBT view, with an overload that takes a narrower meta
 * class.
 */
package dev.lorlalio.dracma.shade.nbtapi.iface;

import java.util.function.BiConsumer;

import org.bukkit.inventory.meta.ItemMeta;

public interface ReadWriteItemNBT extends ReadWriteNBT, ReadableItemNBT {

    public boolean hasCustomNbtData();

    public void clearCustomNBT();

    public void modifyMeta(BiConsumer<ReadableNBT, ItemMeta> metaHandler);

    public <T extends ItemMeta> void modifyMeta(Class<T> metaClass, BiConsumer<ReadableNBT, T> metaHandler);

}
