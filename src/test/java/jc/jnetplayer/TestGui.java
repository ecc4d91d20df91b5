package jc.jnetplayer;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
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

	/** The component of the type at pIndex, in the order the window holds them. */
	public static <T extends Component> T nth(final Container pRoot, final Class<T> pType, final int pIndex) {
		final int[] n = { 0 };
		return find(pRoot, pType, pC -> n[0]++ == pIndex);
	}

	public static void onEdt(final Runnable pRunnable) {
		try {
			SwingUtilities.invokeAndWait(pRunnable);
		} catch (final Exception e) {
			throw new AssertionError(e);
		}
	}

	public static AbstractButton button(final Container pRoot, final String pText) {
		return find(pRoot, AbstractButton.class, pB -> pText.equals(pB.getText()));
	}

	/** Clicks the button, menu entry or label that reads pText. */
	public static void click(final Container pRoot, final String pText) {
		final AbstractButton b = button(pRoot, pText);
		if (b != null) {
			onEdt(b::doClick);
			return;
		}
		final JLabel l = find(pRoot, JLabel.class, pL -> pText.equals(pL.getText()));
		Assert.assertNotNull("nothing to click reads " + pText, l);
		onEdt(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	public static void setChecked(final Container pRoot, final String pText, final boolean pChecked) {
		final JCheckBox box = find(pRoot, JCheckBox.class, pB -> pText.equals(pB.getText()));
		if (box.isSelected() != pChecked) onEdt(box::doClick);
	}

	/** The text field beside the label. */
	public static JTextField field(final Container pRoot, final String pLabel) {
		return find(pRoot, JTextField.class, pF -> find(pF.getParent(), JLabel.class, pL -> pLabel.equals(pL.getText())) != null);
	}

	/** The status line. */
	public static String status(final Container pRoot) {
		return field(pRoot, "Status: ").getText();
	}

	/** The window's lists of rows: 0 is the queue, 1 the track list. */
	@SuppressWarnings("unchecked")
	public static <T> JList<T> list(final Container pRoot, final int pIndex) {
		return nth(pRoot, JList.class, pIndex);
	}

	public static List<String> rows(final JList<?> pList) {
		final List<String> ret = new ArrayList<>();
		onEdt(() -> {
			for (int c = 0; c < pList.getModel().getSize(); c++) ret.add(pList.getModel().getElementAt(c).toString());
		});
		return ret;
	}

	public static void doubleClickRow(final JList<?> pList, final int pRow) {
		onEdt(() -> {
			pList.setSelectedIndex(pRow);
			final Rectangle r = pList.getCellBounds(pRow, pRow);
			pList.dispatchEvent(new MouseEvent(pList, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 1, r.y + 1, 2, false, MouseEvent.BUTTON1));
		});
	}

	/** Selects the row and clicks the entry of the list's popup menu. */
	public static void popup(final JList<?> pList, final int pRow, final String pEntry) {
		onEdt(() -> {
			pList.setSelectedIndex(pRow);
			button(pList.getComponentPopupMenu(), pEntry).doClick();
		});
	}

	/** Clicks the entry of the tray icon's menu. */
	public static void tray(final String pEntry) {
		final PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
		for (int c = 0; c < menu.getItemCount(); c++) {
			final MenuItem item = menu.getItem(c);
			if (pEntry.equals(item.getLabel())) onEdt(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, pEntry)));
		}
	}

	/** Waits for a showing window that holds a component of the type, and gives that component. */
	public static <T extends Component> T waitForShowing(final Class<T> pType) {
		final List<T> found = new ArrayList<>();
		waitFor("a " + pType.getSimpleName(), () -> {
			for (final Window w : Window.getWindows()) {
				final T c = w.isShowing() ? find(w, pType, pC -> true) : null;
				if (c != null) return found.add(c);
			}
			return false;
		});
		return found.get(0);
	}

	/** Opens a file chooser with pOpen, chooses the files and gives the folder the chooser opened at. */
	public static File chooseFiles(final Runnable pOpen, final File... pFiles) {
		SwingUtilities.invokeLater(pOpen);
		final JFileChooser fc = waitForShowing(JFileChooser.class);
		final File[] start = new File[1];
		onEdt(() -> {
			start[0] = fc.getCurrentDirectory();
			if (fc.isMultiSelectionEnabled()) fc.setSelectedFiles(pFiles);
			else fc.setSelectedFile(pFiles[0]);
			fc.approveSelection();
		});
		return start[0];
	}

	/** Opens an input dialog with pOpen and answers pText, or cancels it for null. */
	public static void answer(final Runnable pOpen, final String pText) {
		SwingUtilities.invokeLater(pOpen);
		final JOptionPane pane = waitForShowing(JOptionPane.class);
		onEdt(() -> {
			if (pText != null) find(pane, JTextField.class, pF -> true).setText(pText);
			button(pane, pText == null ? "Cancel" : "OK").doClick();
		});
	}

	/** Writes the track list file that Load reads, one path a line. */
	public static void writeTrackList(final String... pPaths) throws Exception {
		Files.write(new File("playlist.sav").toPath(), String.join("\n", pPaths).getBytes());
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
