/*
 * Shows a JcLinkedList in a scrolling JList. A listener on the backing list adds or removes each
 * changed item in the list model, so every add and remove goes through the backing list and the
 * model follows it. Selected rows are read from the JList and handed back to the backing list as a
 * JcQueue for removal. Mouse listeners and the popup menu are forwarded to the JList, and a
 * visibility change relays layout to the parent.
 */
package jc.lib.gui.controls.list;

import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import jc.lib.collection.EJcListItemChange;
import jc.lib.collection.JcLinkedList;
import jc.lib.container.queue.JcQueue;

/**
 * A scrolling list that shows the items of its backing list. Mouse listeners and the popup menu
 * are handed to the rows.
 */
public class GJcList<T> extends JScrollPane {

	private static final long serialVersionUID = -2313532480045553117L;

	private final JcLinkedList<T>		mItems	= new JcLinkedList<>();
	private final DefaultListModel<T>	mModel	= new DefaultListModel<>();
	private final JList<T>				gList	= new JList<>(this.mModel);

	public GJcList() {
		setViewportView(this.gList);
		this.mItems.addListener((pCollection, pItem, pChangeType) -> {
			// A removal takes out the first model element equal to the item, matching how
			// JcLinkedList.removeItem picks its item.
			if (pChangeType == EJcListItemChange.ADDED) this.mModel.addElement(pItem);
			else this.mModel.removeElement(pItem);
		});
	}

	public JcLinkedList<T> getBackingList() {
		return this.mItems;
	}

	public int getItemCount() {
		// Counts the model's rows, which match the backing list because every change reaches the
		// model through the listener.
		return this.mModel.getSize();
	}

	public void addItems(final JcQueue<T> pItems) {
		this.mItems.addItems(pItems);
	}

	public void removeItem(final T pItem) {
		this.mItems.removeItem(pItem);
	}

	public void removeSelectedItems() {
		this.mItems.removeItems(getSelectedItems());
	}

	public void removeAllItems() {
		this.mItems.removeAllItems();
	}

	public void setListData(final JcQueue<T> pItems) {
		// Each old item is removed with its own notification before the new items are added in
		// queue order.
		removeAllItems();
		addItems(pItems);
	}

	public T getSelectedItem() {
		return this.gList.getSelectedValue();
	}

	public JcQueue<T> getSelectedItems() {
		final JcQueue<T> ret = new JcQueue<>();
		for (final T item : this.gList.getSelectedValuesList()) ret.addItem(item);
		return ret;
	}

	public int getSelectedIndex() {
		return this.gList.getSelectedIndex();
	}

	public void setSelectedIndex(final int pIndex) {
		this.gList.setSelectedIndex(pIndex);
	}

	public void ensureIndexIsVisible(final int pIndex) {
		this.gList.ensureIndexIsVisible(pIndex);
	}

	@Override
	public void setVisible(final boolean pVisible) {
		// A call that leaves visibility as it is returns early and spares the parent a relayout.
		if (pVisible == isVisible()) return;
		super.setVisible(pVisible);
		// a scroll pane is a validate root: the container that holds it has to be laid out anew
		if (getParent() != null) getParent().revalidate();
	}

	@Override
	public synchronized void addMouseListener(final MouseListener pListener) {
		// the scroll pane's own set-up runs before the rows exist
		if (this.gList == null) super.addMouseListener(pListener);
		else this.gList.addMouseListener(pListener);
	}

	/**
	 * Guarded the same way as addMouseListener, in case it is called before gList is assigned.
	 */
	@Override
	public void setComponentPopupMenu(final JPopupMenu pPopup) {
		if (this.gList == null) super.setComponentPopupMenu(pPopup);
		else this.gList.setComponentPopupMenu(pPopup);
	}

}
