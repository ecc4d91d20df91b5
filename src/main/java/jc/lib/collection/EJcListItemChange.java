/*
 * The kind of change a collection listener is told about.
 */
package jc.lib.collection;

public enum EJcListItemChange {
	ADDED,
	REMOVED;
}
