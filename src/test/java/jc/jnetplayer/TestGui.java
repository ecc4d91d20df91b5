package jc.jnetplayer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assert;

/**
 * Drives the client's windows as a user would: finds components by what they show, clicks them on
 * the event thread and waits for results.
 */
public class TestGui {

	public static <T extends Component> T find(final Container pRoot, final Class<T> pType, final Predicate<T> pMatch) {
		for (final Component c : pRoot.getComponents()) {
			if (pType.isInstance(c) && pMatch.test(pType.cast(c))) return pType.cast(c);
			if (c instanceof Container) {
				final T found = find((Container) c, pType, pMatch);
				if (found != null) return found;
			}
		}
		return null;
	}

	public static void onEdt(final Runnable pRunnable) {
		try {
			SwingUtilities.invokeAndWait(pRunnable);
		} catch (final Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void click(final Container pRoot, final String pButtonText) {
		final AbstractButton b = find(pRoot, AbstractButton.class, pB -> pButtonText.equals(pB.getText()));
		Assert.assertNotNull("no button " + pButtonText, b);
		onEdt(b::doClick);
	}

	/** The text field beside the label. */
	public static JTextField field(final Container pRoot, final String pLabel) {
		return find(pRoot, JTextField.class, pF -> find(pF.getParent(), JLabel.class, pL -> pLabel.equals(pL.getText())) != null);
	}

	/** The status line. */
	public static String status(final Container pRoot) {
		return field(pRoot, "Status: ").getText();
	}

	/** The list of rows at pIndex of the window's lists: 0 is the queue, 1 the track list. */
	@SuppressWarnings("unchecked")
	public static <T> JList<T> list(final Container pRoot, final int pIndex) {
		final int[] n = { 0 };
		return find(pRoot, JList.class, pL -> n[0]++ == pIndex);
	}

	public static void doubleClickRow(final JList<?> pList, final int pRow) {
		onEdt(() -> {
			pList.setSelectedIndex(pRow);
			final Rectangle r = pList.getCellBounds(pRow, pRow);
			pList.dispatchEvent(new MouseEvent(pList, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 1, r.y + 1, 2, false, MouseEvent.BUTTON1));
		});
	}

	public static void waitFor(final String pWhat, final BooleanSupplier pCondition) {
		final long end = System.currentTimeMillis() + 20000;
		while (!pCondition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) Assert.fail("timed out waiting for " + pWhat);
			try {
				Thread.sleep(20);
			} catch (final InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static File resource(final String pName) {
		try {
			return new File(TestGui.class.getResource("/" + pName).toURI());
		} catch (final Exception e) {
			throw new AssertionError(e);
		}
	}

}
