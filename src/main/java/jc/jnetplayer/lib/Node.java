/*
 * One entry of a saved playlist: a file, a directory or a nested playlist, with only the matching
 * field set. createNode parses a line into a Node, getSaveString writes one back, and getFiles
 * expands it into files.
 */
package jc.jnetplayer.lib;

import java.io.File;
import java.io.IOException;

import jc.jnetplayer.logic.PlaylistManager;

class Node {

	private final ENodeType	mType;
	private String			mFileName	= null;

	public static Node createNode(final String pLine) throws IOException {
		// The limit of 2 keeps colons in the path, so "DIR:C:\music" splits into DIR and C:\music.
		// A line without a colon fails on sa[1], and an unknown prefix makes valueOf throw
		// IllegalArgumentException.
		final String[] sa = pLine.split(":", 2);

		System.out.println(sa[0] + "\t" + sa[1]);

		return switch (ENodeType.valueOf(sa[0])) {
		case FILE -> new Node(sa[1]);
		case DIR -> new Node(new File(sa[1]));
		case PLAYLIST -> new Node(PlayList.load(new File(sa[1])));
		};
	}

	private File		mDirectory	= null;
	private PlayList	mPlayList	= null;

	public Node(final String pFileName) {
		this.mType = ENodeType.FILE;
		this.mFileName = pFileName;
	}

	public Node(final File pDirectory) {
		this.mType = ENodeType.DIR;
		this.mDirectory = pDirectory;
	}

	public Node(final PlayList pPlayList) {
		this.mType = ENodeType.PLAYLIST;
		this.mPlayList = pPlayList;
	}

	public File[] getFiles() {
		switch (this.mType) {
		case FILE:
			return new File[] { new File(this.mFileName) };
		case DIR:
			// Gives the directory's direct entries, unfiltered, or null if it cannot be listed;
			// PlayList.getFiles skips a null.
			return this.mDirectory.listFiles();
		case PLAYLIST:
			return this.mPlayList.getFiles();
		}
		throw new IllegalStateException("Cannot reach here!");
	}

	/**
	 * The line createNode reads back: the type, a colon and the file name, directory or playlist file.
	 */
	public String getSaveString() {
		return this.mType + ":" + switch (this.mType) {
		case FILE -> this.mFileName;
		case DIR -> this.mDirectory.getPath();
		case PLAYLIST -> PlaylistManager.SUBFOLDER + this.mPlayList.getTitle() + PlaylistManager.FILE_EXTENSION;
		};
	}

}
