package jc.jnetplayer.gui;

import static jc.jnetplayer.TestGui.click;
import static jc.jnetplayer.TestGui.find;
import static jc.jnetplayer.TestGui.list;
import static jc.jnetplayer.TestGui.onEdt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.jnetplayer.client.JNetPlay;

public class PlaylistPanelTest {

	@ClassRule public static TemporaryFolder sFolder = new TemporaryFolder();
	private static final File MIX = new File("playlists/Mix.pl");
	private static final File OTHER = new File("playlists/Other.pl");

	/** Written before the client starts, so that it reads them as it does at every start. */
	@BeforeClass
	public static void writePlaylists() throws Exception {
		final File dir = sFolder.newFolder("dir");
		Files.write(new File(dir, "b.mp3").toPath(), new byte[0]);
		MIX.getParentFile().mkdirs();
		Files.write(MIX.toPath(), ("Mix\nFILE:a.mp3\nDIR:" + dir.getPath() + "\n").getBytes());
		Files.write(OTHER.toPath(), "Other\nFILE:c.wav\n".getBytes());
	}

	@AfterClass
	public static void removePlaylists() {
		MIX.delete();
		OTHER.delete();
	}

	@Test
	public void selectShowsAPlaylistAndAddAPlaylistAddsItsTracks() {
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Select Playlist");
			click(client, "Mix");
			Assert.assertEquals(Arrays.asList("a.mp3", "b.mp3"), rows(client));

			click(client, "Add...");
			click(client, "Add a Playlist...");
			click(client, "Other");
			Assert.assertEquals(Arrays.asList("a.mp3", "b.mp3", "c.wav"), rows(client));

			click(client, "Select Playlist");
			Assert.assertNotNull(find(client, JMenuItem.class, pI -> "Mix".equals(pI.getText())));
			click(client, "Other");
			Assert.assertEquals(Arrays.asList("c.wav"), rows(client));
		} finally {
			client.dispose();
		}
	}

	private static List<String> rows(final JNetPlay pClient) {
		final JList<Object> l = list(pClient, 1);
		final List<String> ret = new ArrayList<>();
		onEdt(() -> {
			for (int c = 0; c < l.getModel().getSize(); c++) ret.add(l.getModel().getElementAt(c).toString());
		});
		return ret;
	}

}
