/*
 * A button subclass that runs its abstract action() on every click, through an action listener
 * added in the constructor.
 */
package jc.lib.gui.controls;

import javax.swing.JButton;

/**
 * A button whose click calls action().
 */
public abstract class GJcButton extends JButton {

	private static final long serialVersionUID = 2916430861466183541L;

	public GJcButton(final String pText) {
		super(pText);
		addActionListener(pE -> action());
	}

	protected abstract void action();

}
