/*
 * Keeps items in insertion order in a linked list; they can be iterated directly or copied into a
 * new array of the given element class.
 */
package jc.lib.container.queue;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Items in the order they were added.
 */
public class JcQueue<T> implements Iterable<T> {

	private final LinkedList<T> mItems = new LinkedList<>();

	public void addItem(final T pItem) {
		this.mItems.add(pItem);
	}

	@SuppressWarnings("unchecked")
	public T[] toArray(final Class<T> pClass) {
		return this.mItems.toArray((T[]) Array.newInstance(pClass, this.mItems.size()));
	}

	@Override
	public Iterator<T> iterator() {
		return this.mItems.iterator();
	}

}
