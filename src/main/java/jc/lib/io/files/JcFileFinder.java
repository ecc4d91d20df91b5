package jc.lib.io.files;

import java.io.File;

import jc.lib.container.queue.JcQueue;

/**
 * Finds the files (not the folders) in a folder; a missing folder gives an empty queue.
 */
public class JcFileFinder {

	public static JcQueue<File> findFilesInDir(final File pDir, final boolean pRecursive) {
		return new JcFileFinder().findFiles(pDir, pRecursive);
	}

	public JcQueue<File> findFiles(final File pDir, final boolean pRecursive) {
		final JcQueue<File> ret = new JcQueue<>();
		addFiles(pDir, pRecursive, ret);
		return ret;
	}

	private void addFiles(final File pDir, final boolean pRecursive, final JcQueue<File> pFiles) {
		final File[] files = pDir.listFiles();
		if (files == null) return;
		for (final File f : files) {
			if (f.isFile()) pFiles.addItem(f);
			else if (pRecursive && f.isDirectory()) addFiles(f, true, pFiles);
		}
	}

}
