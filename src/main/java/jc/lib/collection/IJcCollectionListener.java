/*
 * Callback told of one item added to or removed from a collection.
 */
package jc.lib.collection;

public interface IJcCollectionListener<T> {
	void iJcCollection_changed(IJcCollection<T> pCollection, T pItem, EJcListItemChange pChangeType);
}
