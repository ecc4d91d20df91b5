/*
 * A plain label that shows the given text.
 */
package jc.lib.gui.controls;

import javax.swing.JLabel;

public class JcLabel extends JLabel {

	private static final long serialVersionUID = 6146218817420513392L;

	public JcLabel(final String pText) {
		super(pText);
	}

}
