/*
 * Checks the playlist file format: a title line followed by FILE:, DIR: and PLAYLIST: entries.
 * Loading turns a DIR entry into the music files inside that folder. Saving writes the entries
 * rather than the expanded tracks, so the text comes back unchanged.
 */
package jc.jnetplayer.lib;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.jnetplayer.logic.Track;

public class PlayListTest {

	@Rule public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void loadsEntriesAndSavesThemBackTheSame() throws Exception {
		final File music = this.mFolder.newFolder("music");
		final File a = new File(music, "a.mp3");
		final File dir = new File(music, "dir");
		dir.mkdirs();
		Files.write(new File(dir, "b.ogg").toPath(), new byte[0]);
		// cover.jpg must be left out, so only b.ogg joins a.mp3, even though a.mp3 itself is never
		// created.
		Files.write(new File(dir, "cover.jpg").toPath(), new byte[0]);
		final String text = "Mix\nFILE:" + a.getPath() + "\nDIR:" + dir.getPath() + "\n";
		final File plFile = this.mFolder.newFile("Mix.pl");
		Files.write(plFile.toPath(), text.getBytes());

		final PlayList pl = PlayList.load(plFile);
		Assert.assertEquals("Mix", pl.getTitle());
		Assert.assertEquals(Arrays.asList(new Track(a), new Track(new File(dir, "b.ogg"))), Arrays.asList(pl.getTracks()));

		final File saved = this.mFolder.newFile("saved.pl");
		PlayList.save(saved, pl);
		Assert.assertEquals(text, new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void aPlaylistEntryNamesThePlaylistFileAndBringsItsTracks() throws Exception {
		// A PLAYLIST entry keeps the path it was given for saving, and resolves that path against
		// the working directory to bring in the inner file's tracks.
		final File inner = new File("playlists/Inner.pl");
		inner.getParentFile().mkdirs();
		Files.write(inner.toPath(), "Inner\nFILE:x.mp3\n".getBytes());
		try {
			final Node node = Node.createNode("PLAYLIST:playlists/Inner.pl");
			Assert.assertEquals("PLAYLIST:playlists/Inner.pl", node.getSaveString());
			Assert.assertArrayEquals(new File[] { new File("x.mp3") }, node.getFiles());
		} finally {
			inner.delete();
		}
	}

}
