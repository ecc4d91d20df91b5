/*
 * Single shared holder of the playlists, created on first use by loading each .pl file from the
 * playlists folder under the working directory. The menus iterate the list getPlaylists returns,
 * and save writes each playlist back to that folder.
 */
package jc.jnetplayer.logic;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import jc.jnetplayer.lib.PlayList;

public class PlaylistManager {
	public static final String SUBFOLDER = "playlists/";
	public static final String FILE_EXTENSION = ".pl";
	private static final PlaylistManager _instance = new PlaylistManager();

	public static PlaylistManager getInstance() {
		return _instance;
	}

	private final LinkedList<PlayList> mPlaylists = new LinkedList<>();

	private PlaylistManager() {
		try {
			loadPlaylists();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, not a copy, so additions appear in the menus.
	 */
	public LinkedList<PlayList> getPlaylists() {
		return this.mPlaylists;
	}

	public void add(final PlayList pPl) {
		this.mPlaylists.add(pPl);
	}

	public void save() {
		for (final PlayList pl : this.mPlaylists) {

			// The path comes from the title, so playlists sharing a title write one file, and a
			// renamed playlist leaves its old file in place.
			final String fileName = SUBFOLDER + pl.getTitle() + FILE_EXTENSION;

			final File file = new File(fileName);
			try {
				PlayList.save(file, pl);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadPlaylists() throws IOException {
		final File dir = new File(SUBFOLDER);
		dir.mkdirs();

		final File[] files = dir.listFiles();
		for (final File f : files) {
			// A file that fails to load, unreadable or malformed, is printed, and the remaining
			// files still load.
			if (f.getAbsolutePath().endsWith(FILE_EXTENSION)) try {
				final PlayList l = PlayList.load(f);
				add(l);
			} catch (final IOException | RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

}
