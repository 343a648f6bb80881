package dev.lorlalio.dracma.shade.nbtapi.iface;

import java.util.Collection;
import java.util.ListIterator;
import java.util.function.Predicate;

/**
 * Writable NBT list shaped like java.util.List. remove(int) returns the element, while
 * remove(Object) returns whether a match was removed. With T as Integer, remove(5) resolves to the
 * index form, so pass a boxed Integer to remove by value. listIterator(from) starts before index
 * from.
 */
public interface ReadWriteNBTList<T> extends ReadableNBTList<T> {

	/**
	 * @param nbt The element to be appended to this list
	 */
	public boolean add(T nbt);
	
	/**
	 * @param index Index in the list to which the specified element is to be inserted
	 * @param nbt The element to be inserted
	 */
	public void add(int index, T nbt);

	/**
	 * @param index The index of the element to be replaced
	 * @param nbt The element of which it will be replaced by
	 */
	public T set(int index, T nbt);

	/**
	 * @param index The index of the element to be removed.
	 */
	public T remove(int index);

	/**
	 * Completely clear the list
	 */
	public void clear();
	
	/**
	 * @param collection Appends all items of this Collection to this list
	 */
	public boolean addAll(Collection<? extends T> collection);
	
	/**
	 * @param index Starting index from which collection will be inserted
	 * @param collection The collection which items will be insertet
	 */
	public boolean addAll(int index, Collection<? extends T> collection);

	/**
	 * Removes all items of the specified collection from this NBTList
	 * @param collection The collection which items will be removed
	 */
	public boolean removeAll(Collection<?> collection);
	
	/**
	 * Retains only the elements in this list that are contained in the specified collection
	 * @param collection The collection which items will be retained
	 * @return {@code true} if this NBTList changed as a result of this call
	 */
	public boolean retainAll(Collection<?> collection);
	
	/**
	 * Removes all elements from the NBTList if they match the predicate
	 * @param filter Predicate
	 */
	public boolean removeIf(Predicate<? super T> filter);
	
	/**
	 * Removes the specified element from the NBTList, if matches to an element
	 * @return {@code true} if the element was removed
	 */
	public boolean remove(Object o);
	
	/**
	 * Returns a ListIterator starting from the specified index.
	 * 
	 * @param from Index of the first element to be returned from the list iterator (by a call to {@link ListIterator#hasNext CursorList.next()} or {@link ListIterator#hasPrevious previous()}).
	 */
	public ListIterator<T> listIterator(int from);
}
