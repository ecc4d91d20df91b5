/*
 * All three entry points go through show, which opens a modal open dialog with no parent, set for
 * files or folders and for single or multiple selection. It returns the chooser only when the user
 * approved, and the callers then read one selected file or all of them.
 */
package jc.lib.gui.dialog;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File choosers opened at pStart (null or empty: the home folder); each gives null when cancelled.
 */
public class JcFileChooser {

	public static File getFile(final String pStart) {
		final JFileChooser fc = show(pStart, JFileChooser.FILES_ONLY, false);
		return fc == null ? null : fc.getSelectedFile();
	}

	public static File[] getFiles(final String pStart) {
		final JFileChooser fc = show(pStart, JFileChooser.FILES_ONLY, true);
		return fc == null ? null : fc.getSelectedFiles();
	}

	public static File getDirectory(final String pStart) {
		final JFileChooser fc = show(pStart, JFileChooser.DIRECTORIES_ONLY, false);
		return fc == null ? null : fc.getSelectedFile();
	}

	private static JFileChooser show(final String pStart, final int pMode, final boolean pMultiple) {
		final JFileChooser fc = new JFileChooser(pStart == null || pStart.isEmpty() ? null : pStart);
		fc.setFileSelectionMode(pMode);
		fc.setMultiSelectionEnabled(pMultiple);
		// Cancel, closing the dialog or an error all give null.
		if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		return fc;
	}

}
