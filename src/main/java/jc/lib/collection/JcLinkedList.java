package jc.lib.collection;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A list that tells its listeners of every item added or removed, after the change.
 */
public class JcLinkedList<T> implements IJcCollection<T> {

	private final LinkedList<T>							mItems		= new LinkedList<>();
	private final LinkedList<IJcCollectionListener<T>>	mListeners	= new LinkedList<>();

	public void addListener(final IJcCollectionListener<T> pListener) {
		this.mListeners.add(pListener);
	}

	public void addItems(final Iterable<T> pItems) {
		for (final T item : pItems) {
			this.mItems.add(item);
			notifyListeners(item, EJcListItemChange.ADDED);
		}
	}

	/**
	 * Removes the first item equal to pItem; null or an item not held changes nothing.
	 */
	public void removeItem(final T pItem) {
		if (this.mItems.remove(pItem)) notifyListeners(pItem, EJcListItemChange.REMOVED);
	}

	public void removeItems(final Iterable<T> pItems) {
		for (final T item : pItems) removeItem(item);
	}

	public void removeAllItems() {
		while (!this.mItems.isEmpty()) notifyListeners(this.mItems.removeFirst(), EJcListItemChange.REMOVED);
	}

	public boolean contains(final T pItem) {
		return this.mItems.contains(pItem);
	}

	public int indexOf(final T pItem) {
		return this.mItems.indexOf(pItem);
	}

	@Override
	public Iterator<T> iterator() {
		return this.mItems.iterator();
	}

	private void notifyListeners(final T pItem, final EJcListItemChange pChangeType) {
		for (final IJcCollectionListener<T> l : this.mListeners) l.iJcCollection_changed(this, pItem, pChangeType);
	}

}
