/*
 * Drives the player client's window through the shared GUI test helpers and checks its behaviour
 * from end to end. The tests cover playing a bundled tone to its end, the error when no file is
 * set, the tray icon's menu items and its left-click show/hide toggle, and whether checkbox, file
 * field and volume choices reach a freshly built client. Each test builds its own client and
 * disposes it in a finally block, except the tray test, which ends through the tray's Exit item
 * and then checks that the icon is gone.
 */
package jc.jnetplayer.client;

import static jc.jnetplayer.TestGui.click;
import static jc.jnetplayer.TestGui.doubleClickRow;
import static jc.jnetplayer.TestGui.field;
import static jc.jnetplayer.TestGui.list;
import static jc.jnetplayer.TestGui.nth;
import static jc.jnetplayer.TestGui.onEdt;
import static jc.jnetplayer.TestGui.setChecked;
import static jc.jnetplayer.TestGui.status;
import static jc.jnetplayer.TestGui.tray;
import static jc.jnetplayer.TestGui.waitFor;
import static jc.jnetplayer.TestGui.writeTrackList;

import java.awt.SystemTray;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JCheckBox;

import org.junit.Assert;
import org.junit.Test;

import jc.jnetplayer.TestGui;
import jc.jnetplayer.mp3.JcPlayer;
import jc.lib.gui.controls.GJcScrollBar;
import jc.lib.session.JcSettings;

public class JNetPlayTest {

	/**
	 * The bundled tone is the only real audio here; the paths under /m are expected to fail, as
	 * the asserted ERROR statuses show.
	 */
	private static final File MP3 = TestGui.resource("tone.mp3");

	@Test
	public void playsATrackToItsEnd() throws Exception {
		writeTrackList(MP3.getAbsolutePath());
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Load");
			// List index 1 is the track list (index 0 is the queue), and double-clicking a row
			// starts that track.
			doubleClickRow(list(client, 1), 0);
			waitFor("the end of the track", () -> status(client).startsWith("Finished"));
			// Both the title and the tray tooltip carry only the file name, not its full path.
			Assert.assertEquals("JNetPlay v7: tone.mp3", client.getTitle());
			Assert.assertEquals("Playing: tone.mp3", SystemTray.getSystemTray().getTrayIcons()[0].getToolTip());
			click(client, "Remove"); // nothing left to play next
		} finally {
			client.dispose();
		}
	}

	@Test
	public void startWithoutATrackShowsAnError() {
		// Empties the saved "file" setting before the client is built, so Start has nothing to
		// play and must report an ERROR status.
		new JcSettings(JNetPlay.class).saveString("file", "");
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Start");
			Assert.assertTrue(status(client), status(client).startsWith("ERROR: "));
		} finally {
			client.dispose();
		}
	}

	@Test
	public void trayIconShowsAndHidesTheWindowPlaysAndExits() throws Exception {
		writeTrackList("/m/a.mp3", "/m/b.mp3");
		final JNetPlay client = new JNetPlay();
		// Index 0 is taken as this client's own icon; before anything plays its tooltip is just
		// the program name.
		Assert.assertEquals("JNetPlay", SystemTray.getSystemTray().getTrayIcons()[0].getToolTip());
		click(client, "Load");
		// Next picks a.mp3 and updates the title without playing it; Play then fails because the
		// file does not exist, and the status names its path.
		tray("Next");
		Assert.assertEquals("JNetPlay v7: a.mp3", client.getTitle());
		tray("Play");
		Assert.assertTrue(status(client), status(client).startsWith("ERROR: /m/a.mp3"));

		// The icon's first mouse listener handles left clicks: one click hides the window and a
		// second shows it again, each run on the event thread as Swing expects.
		final MouseListener leftClick = SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0];
		final MouseEvent e = new MouseEvent(client, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1);
		onEdt(() -> leftClick.mouseClicked(e));
		Assert.assertFalse(client.isVisible());
		onEdt(() -> leftClick.mouseClicked(e));
		Assert.assertTrue(client.isVisible());

		tray("Exit");
		Assert.assertFalse(client.isDisplayable());
		Assert.assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
	}

	@Test
	public void settingsSurviveARestart() throws Exception {
		// The tone plays to its end, and the missing second entry is what playback moves on to, so
		// its error proves the advance happened.
		writeTrackList(MP3.getAbsolutePath(), "/m/missing.mp3");
		final JNetPlay first = new JNetPlay();
		try {
			// Both off so that the next row in order follows the tone, rather than a random row or
			// the same one again.
			setChecked(first, "Shuffle", false);
			setChecked(first, "Repeat1", false);
			click(first, "Load");
			doubleClickRow(list(first, 1), 0);
			waitFor("the end of the track", () -> status(first).startsWith("Finished"));
			// The second scroll bar is the volume; a press and release a quarter of the way across
			// sets it, and the second client later reads a gain of about 0.25.
			final GJcScrollBar volume = nth(first, GJcScrollBar.class, 1);
			onEdt(() -> {
				final int x = volume.getWidth() / 4;
				volume.dispatchEvent(new MouseEvent(volume, MouseEvent.MOUSE_PRESSED, 0, 0, x, 1, 1, false, MouseEvent.BUTTON1));
				volume.dispatchEvent(new MouseEvent(volume, MouseEvent.MOUSE_RELEASED, 0, 0, x, 1, 1, false, MouseEvent.BUTTON1));
			});
			waitFor("the next track", () -> status(first).startsWith("ERROR: /m/missing.mp3"));
			// Values that differ from those set above, so the second client can show them only if
			// they were stored.
			setChecked(first, "Shuffle", true);
			setChecked(first, "Repeat1", true);
			onEdt(() -> field(first, "File: ").setText("/m/upload.mp3"));
		} finally {
			first.dispose();
		}

		final JNetPlay second = new JNetPlay();
		try {
			Assert.assertTrue(TestGui.find(second, JCheckBox.class, pB -> "Shuffle".equals(pB.getText())).isSelected());
			Assert.assertTrue(TestGui.find(second, JCheckBox.class, pB -> "Repeat1".equals(pB.getText())).isSelected());
			Assert.assertEquals("/m/upload.mp3", field(second, "File: ").getText());
			// A fresh player built without a listener reports the stored gain, 0.25 within 0.011,
			// matching the quarter-width click.
			Assert.assertEquals(0.25f, new JcPlayer(new FileInputStream(MP3), (int) MP3.length(), null).getGain(), 0.011f);
			click(second, "Start"); // the last file
			Assert.assertTrue(status(second), status(second).startsWith("ERROR: /m/missing.mp3"));
			// Resets both boxes so the stored settings do not carry over into other tests.
			setChecked(second, "Shuffle", false);
			setChecked(second, "Repeat1", false);
		} finally {
			second.dispose();
		}
	}

}
