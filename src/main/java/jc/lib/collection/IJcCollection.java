package jc.lib.collection;

public interface IJcCollection<T> extends Iterable<T> {
	// the items are read by iterating
}
