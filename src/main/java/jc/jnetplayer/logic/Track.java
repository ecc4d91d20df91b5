/*
 * Wraps a file as a Track. createTracks keeps only files whose names end in one of MUSIC_ENDINGS.
 */
package jc.jnetplayer.logic;

import java.io.File;
import java.util.Collection;

import jc.lib.container.queue.JcQueue;

public class Track {

	public static final String[] MUSIC_ENDINGS = { ".mp3", ".wma", ".avi", ".flac", ".flc", ".m4a", ".m4p", ".ogg", ".wav", ".wmv" };

	public static Track[] createTracks(final File[] pFiles) {
		final JcQueue<Track> ret = new JcQueue<>();
		// Non-matching files are skipped, so the result can be shorter than pFiles or empty.
		for (int c = 0; c < pFiles.length; c++) {
			final File f = pFiles[c];
			if (!matchesSoundtrack(f)) continue;

			final Track t = new Track(f);
			ret.addItem(t);
		}
		return ret.toArray(Track.class);
	}

	public static Track[] createTracks(final Collection<File> pFiles) {
		final JcQueue<Track> ret = new JcQueue<>();

		for (final File f : pFiles) {
			if (!matchesSoundtrack(f)) continue;

			final Track t = new Track(f);
			ret.addItem(t);
		}

		return ret.toArray(Track.class);
	}

	/**
	 * The match is case-sensitive: song.mp3 passes but SONG.MP3 is dropped.
	 */
	private static boolean matchesSoundtrack(final File pFile) {
		final String name = pFile.getName();
		for (final String s : MUSIC_ENDINGS) {
			if (name.endsWith(s)) return true;
		}
		return false;
	}

	private final File mFile;

	public Track(final File pFile) {
		this.mFile = pFile;
	}

	public File getFile() {
		return this.mFile;
	}

	@Override
	public String toString() {
		return this.mFile.getName();
	}

	@Override
	public boolean equals(final Object pObj) {
		if (pObj == null) return false;
		if (!(pObj instanceof Track)) return false;
		final Track o = (Track) pObj;
		return this.mFile.equals(o.mFile);
	}

	@Override
	public int hashCode() {
		return this.mFile.hashCode();
	}

}
