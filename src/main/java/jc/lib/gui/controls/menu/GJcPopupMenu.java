/*
 * Builds a popup menu whose entries each carry an integer code. Clicking an entry calls the one
 * listener given at construction with that code and the action event, so a single handler can
 * switch on the code.
 */
package jc.lib.gui.controls.menu;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu whose entries report their code to the listener.
 */
public class GJcPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1404391271283557096L;

	private final IJcPopupMenuListener mListener;

	public GJcPopupMenu(final IJcPopupMenuListener pListener) {
		this.mListener = pListener;
	}

	public void addMenuEntry(final String pText, final int pCode) {
		final JMenuItem item = new JMenuItem(pText);
		item.addActionListener(pE -> this.mListener.iJcPopupMenuListener_clicked(pCode, pE));
		add(item);
	}

	public interface IJcPopupMenuListener {
		void iJcPopupMenuListener_clicked(int pCode, ActionEvent pE);
	}

}
