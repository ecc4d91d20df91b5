/*
 * Checks two behaviours of the name-keyed frame: bounds set on one frame come back for a later
 * frame created with the same name, and the Escape action, once activated, leaves the frame no
 * longer displayable.
 */
package jc.lib.gui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

public class JcSavingFrameTest {

	@Test
	public void aNewFrameOfTheSameNameGetsTheBoundsBack() {
		final JcSavingFrame first = new JcSavingFrame("test-frame");
		first.setBounds(30, 40, 300, 200);
		first.dispose();
		// Created only after the first frame is disposed, so the test expects the bounds to
		// outlive disposal.
		final JcSavingFrame second = new JcSavingFrame("test-frame");
		Assert.assertEquals(new Rectangle(30, 40, 300, 200), second.getBounds());
		second.dispose();
	}

	@Test
	public void escapeClosesTheFrameWhereAsked() throws Exception {
		final JcSavingFrame frame = new JcSavingFrame("escape-frame") {
			private static final long serialVersionUID = 1L;
			{ activate_CloseOnEscape(); }
		};
		SwingUtilities.invokeAndWait(() -> {
			frame.setVisible(true);
			frame.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke("ESCAPE")).actionPerformed(new ActionEvent(frame, 0, null));
		});
		Assert.assertFalse(frame.isDisplayable());
	}

}
