/*
 * A titled list of Nodes stored as text: the first line is the title and each later line is one
 * node. getFiles flattens the nodes into files in node order, and getTracks keeps only those with
 * music endings.
 */
package jc.jnetplayer.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import jc.jnetplayer.logic.Track;
import jc.lib.io.files.JcFile;

public class PlayList {

	public static PlayList load(final File pF) throws IOException {
		final String[] lines = JcFile.loadStringArray(pF);
		final String name = lines[0];
		final PlayList p = new PlayList();
		p.setTitle(name);

		// Starts at 1 to skip the title line; a PLAYLIST line loads the file it names in turn.
		for (int c = 1; c < lines.length; c++) {
			final String line = lines[c];
			final Node node = Node.createNode(line);
			p.addNode(node);
		}

		return p;
	}

	public static void save(final File pF, final PlayList pPlaylist) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(pF)) {
			final String s = pPlaylist.getTitle() + "\n";
			// getBytes uses the platform default charset, and the stream overwrites any existing
			// file rather than appending.
			fos.write(s.getBytes());

			for (final Node node : pPlaylist.getNodes()) {
				final String line = node.getSaveString() + "\n";
				fos.write(line.getBytes());
			}

		}

	}

	private final LinkedList<Node>	mNodes	= new LinkedList<>();

	private String					mTitle;

	public void addNode(final Node pNode) {
		this.mNodes.add(pNode);
	}

	public File[] getFiles() {
		final LinkedList<File> ret = new LinkedList<>();
		for (final Node node : this.mNodes) {
			final File[] files = node.getFiles();
			// A directory that cannot be listed adds nothing instead of failing.
			if (files != null) ret.addAll(Arrays.asList(files));
		}
		return ret.toArray(new File[0]);
	}

	/** @return the title */
	public String getTitle() {
		return this.mTitle;
	}

	/** @param pTitle the title to set */
	public void setTitle(final String pTitle) {
		this.mTitle = pTitle;
	}

	public Track[] getTracks() {
		return Track.createTracks(getFiles());
	}

	private LinkedList<Node> getNodes() {
		return this.mNodes;
	}

}
