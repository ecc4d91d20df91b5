/*
 * A label that calls the given action listener, passing itself as the trigger, on each mouse click
 * with any button.
 */
package jc.lib.gui.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A label whose click calls the listener.
 */
public class GJcLabel extends JcLabel {

	private static final long serialVersionUID = -4722302931787442207L;

	public GJcLabel(final String pText, final IJcActionListener pListener) {
		super(pText);
		addMouseListener(new MouseAdapter() {
			@Override public void mouseClicked(final MouseEvent pE) {
				pListener.iJcActionListener(GJcLabel.this);
			}
		});
	}

}
