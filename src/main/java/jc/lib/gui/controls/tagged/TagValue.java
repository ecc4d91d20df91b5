/*
 * A horizontal box of a tag label and a ten-column text field; Enter in the field reports this box
 * as the trigger.
 */
package jc.lib.gui.controls.tagged;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JTextField;

import jc.lib.gui.controls.IJcActionListener;
import jc.lib.gui.controls.JcLabel;

/**
 * The tag as a label beside a text field; Enter in the field calls the listener.
 */
public class TagValue extends Box {

	private static final long serialVersionUID = -6592437049012216391L;

	private final JTextField gText = new JTextField(10);

	public TagValue(final String pTag, final IJcActionListener pListener) {
		super(BoxLayout.X_AXIS);
		add(new JcLabel(pTag));
		// Caps the field's height at its preferred height while letting it widen freely, so the
		// box never stretches it vertically.
		this.gText.setMaximumSize(new Dimension(Short.MAX_VALUE, this.gText.getPreferredSize().height));
		this.gText.addActionListener(pE -> pListener.iJcActionListener(this));
		add(this.gText);
	}

	public String getText() {
		return this.gText.getText();
	}

	public void setText(final String pText) {
		this.gText.setText(pText);
	}

}
