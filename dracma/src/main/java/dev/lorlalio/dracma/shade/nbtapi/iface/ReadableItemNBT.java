package dev.lorlalio.dracma.shade.nbtapi.iface;

/**
 * Read-only NBT view of an item; hasNBTData reports whether any custom data is stored.
 */
public interface ReadableItemNBT extends ReadableNBT {

	/**
	 * @return true if the item got any custom NBT data stored
	 */
	public boolean hasNBTData();

}
