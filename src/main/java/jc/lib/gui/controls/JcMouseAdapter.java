/*
 * Turns a left-button click whose click count is exactly two into mouseAction(DBLCLICK, x, y) for
 * subclasses; every other click is ignored.
 */
package jc.lib.gui.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Reports a double click with the left button as DBLCLICK.
 */
public abstract class JcMouseAdapter extends MouseAdapter {

	public enum EJcMouseAdapterAction {
		DBLCLICK;
	}

	@Override
	public void mouseClicked(final MouseEvent pE) {
		if (pE.getButton() == MouseEvent.BUTTON1 && pE.getClickCount() == 2) mouseAction(EJcMouseAdapterAction.DBLCLICK, pE.getX(), pE.getY());
	}

	protected abstract void mouseAction(EJcMouseAdapterAction pAction, int pX, int pY);

}
