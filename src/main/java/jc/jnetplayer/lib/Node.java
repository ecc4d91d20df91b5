package jc.jnetplayer.lib;

import java.io.File;

/**
 * Exactly one of file name, directory or playlist is set, matching mType; the constructor used
 * fixes which one.
 */
class Node {

	private final ENodeType	mType;
	private String			mFileName	= null;

	public static Node createNode(final String pLine) {
		final String[] sa = pLine.split(":", 1);

		System.out.println(sa[0] + "\t" + sa[1]);

		return null;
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
			// File.listFiles returns null when the directory cannot be listed.
			return this.mDirectory.listFiles();
		case PLAYLIST:
			return this.mPlayList.getFiles();
		}
		// Reached only if an ENodeType value is added without a case above.
		throw new IllegalStateException("Cannot reach here!");
	}

	public String getSaveString() {
		return null;
	}

}
