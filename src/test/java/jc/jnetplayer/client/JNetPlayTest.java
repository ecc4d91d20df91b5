package jc.jnetplayer.client;

import static jc.jnetplayer.TestGui.click;
import static jc.jnetplayer.TestGui.doubleClickRow;
import static jc.jnetplayer.TestGui.list;
import static jc.jnetplayer.TestGui.status;
import static jc.jnetplayer.TestGui.waitFor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Test;

import jc.jnetplayer.TestGui;
import jc.lib.session.JcSettings;

public class JNetPlayTest {

	@Test
	public void playsATrackToItsEnd() throws Exception {
		final File mp3 = TestGui.resource("tone.mp3");
		Files.write(new File("playlist.sav").toPath(), (mp3.getAbsolutePath() + "\n").getBytes());
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Load");
			doubleClickRow(list(client, 1), 0);
			waitFor("the end of the track", () -> status(client).startsWith("Finished"));
			Assert.assertEquals("JNetPlay v7: tone.mp3", client.getTitle());
			click(client, "Remove"); // nothing left to play next
		} finally {
			client.dispose();
		}
	}

	@Test
	public void startWithoutATrackShowsAnError() {
		new JcSettings(JNetPlay.class).saveString("file", "");
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Start");
			Assert.assertTrue(status(client), status(client).startsWith("ERROR: "));
		} finally {
			client.dispose();
		}
	}

}
