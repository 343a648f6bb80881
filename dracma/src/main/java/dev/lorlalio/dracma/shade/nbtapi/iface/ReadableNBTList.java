package dev.lorlalio.dracma.shade.nbtapi.iface;

import dev.lorlalio.dracma.shade.nbtapi.NBTType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Read-only view of an NBT list. getType reports the element type stored now. indexOf and
 * lastIndexOf give -1 when absent. subList returns a view, so it is not a copy.
 */
public interface ReadableNBTList<T> extends Iterable<T> {

	/**
	 * @param index The index of the element to be returned
	 */
	public T get(int index);

	/**
	 * @return Number of elements in this list
	 */
	public int size();

	/**
	 * @return The element type currently stored in this list
	 */
	public NBTType getType();
	
	/**
	 * 
	 * @return {@code true} if this NBTList empty
	 */
	public boolean isEmpty();
	
	/**
	 * 
	 * @return {@code true} if this NBTList contains the specified element
	 */
	public boolean contains(Object o);

	/**
	 * @param o The element on which the index is to be returned
	 * @return The index of the first occurrence of the specified element in this list, or -1 if this list does not contain the element.
	 */
	public int indexOf(Object o);
	
	/**
	 * Returns {@code true} if this list contains all of the elements of the specified collection.
	 * 
	 * @param c the collection to be checked for containment in this list
	 * @return {@code true} if this list contains all of the elements of the specified collection
	 */
	public boolean containsAll(Collection<?> c);

	/**
	 * @param o The element on which the index is to be returned
	 * @return The index of the last occurrence of the specified element in this list, or -1 if this list does not contain the element
	 */
	public int lastIndexOf(Object o);
	
	/**
	 * Returns an array containing all of the elements in this list in proper sequence (from first to last element)
	 * 
	 * @return an array containing all of the elements in this list in proper sequence
	 */
	public Object[] toArray();
	
	/**
	 * Returns an array containing all of the elements in this list in proper sequence. The runtime type of the returned array is that of the specified array.
	 * 
	 * @param a The returned array data
	 * @return an array containing all of the elements in this list in proper sequence
	 */
	public <E> E[] toArray(E[] a);
	
	/**
	 * Returns a view of the portion of this list between the specified fromIndex, inclusive, and toIndex, exclusive. (If fromIndex and toIndex are equal, the returned list is empty.) 
	 * 
	 * @param fromIndex First index in this list
	 * @param toIndex Last index in this list
	 * @return a view of the subset
	 */
    public List<T> subList(int fromIndex, int toIndex);
    
    /**
     * 
     * @return a copy of this list as a java.util.List, which is writeable
     */
    public default List<T> toListCopy(){
    	// Fresh list detached from the NBT, so edits to it are never written back.
    	List<T> out = new ArrayList<>();
    	// Copies in iteration order. An empty NBT list gives an empty, still writable list.
    	iterator().forEachRemaining(out::add);
    	return out;
    }
}
