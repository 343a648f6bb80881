package dev.lorlalio.dracma.shade.nbtapi.iface;

import java.util.function.Predicate;

/**
 * List whose elements are compounds. addCompound() appends an empty element and returns it, so the
 * caller fills it afterwards. remove(int) returns the removed compound.
 */
public interface ReadWriteNBTCompoundList extends ReadableNBTList<ReadWriteNBT> {

    /**
     * @return Adds a empty new element to the list and returns this as a ReadWriteNBT
     */
    public ReadWriteNBT addCompound();

    /**
     * @param nbt The compound to be added to this list
     */
    public ReadWriteNBT addCompound(ReadableNBT nbt);

    /**
     * @param index The index of the element to be removed.
     */
    public ReadWriteNBT remove(int index);

	/**
	 * Completely clear the list
	 */
	public void clear();

	/**
	 * Removes all elements from the NBTList if they match the predicate
	 * @param filter Predicate
	 */
	public boolean removeIf(Predicate<? super ReadWriteNBT> filter);
}
