/*
 * Stores and reads values of type T under an NBT key; fuzzyMatch returns false unless an
 * implementation overrides it.
 */
package dev.lorlalio.dracma.shade.nbtapi.iface;

import javax.annotation.Nonnull;

public interface NBTHandler<T> {
	public void set(@Nonnull ReadWriteNBT nbt, @Nonnull String key, @Nonnull T value);
	
	public T get(@Nonnull ReadableNBT nbt, @Nonnull String key);
	
	public default boolean fuzzyMatch(Object obj){
		return false;
	}
}
