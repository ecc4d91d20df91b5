/*
 * Exercises the client's playlist panel: selecting and adding saved playlists, creating one,
 * adding files and folders through the chooser, filtering, saving and reloading the track list,
 * the play queue, and the history behind Next and Previous. The Mix and Other playlist files are
 * written into a playlists folder under the working directory before any client is built, and
 * removed after the class. Rows are read from list index 1, the track list; index 0 is the queue.
 * Each test builds its own client and disposes it in finally, and some depend on a track list
 * written just before construction.
 */
package jc.jnetplayer.gui;

import static jc.jnetplayer.TestGui.answer;
import static jc.jnetplayer.TestGui.button;
import static jc.jnetplayer.TestGui.chooseFiles;
import static jc.jnetplayer.TestGui.click;
import static jc.jnetplayer.TestGui.doubleClickRow;
import static jc.jnetplayer.TestGui.field;
import static jc.jnetplayer.TestGui.find;
import static jc.jnetplayer.TestGui.list;
import static jc.jnetplayer.TestGui.onEdt;
import static jc.jnetplayer.TestGui.popup;
import static jc.jnetplayer.TestGui.setChecked;
import static jc.jnetplayer.TestGui.tray;
import static jc.jnetplayer.TestGui.writeTrackList;

import java.awt.Component;
import java.awt.Rectangle;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.jnetplayer.TestGui;
import jc.jnetplayer.client.JNetPlay;
import jc.jnetplayer.logic.PlaylistManager;

public class PlaylistPanelTest {

	/**
	 * Class-wide folder holding the real directories and files that DIR entries and file choosers
	 * point at.
	 */
	@ClassRule public static TemporaryFolder sFolder = new TemporaryFolder();
	/**
	 * Relative paths: the client is expected to find saved playlists in a playlists folder under
	 * the working directory.
	 */
	private static final File MIX = new File("playlists/Mix.pl");
	private static final File OTHER = new File("playlists/Other.pl");

	/** Written before the client starts, so that it reads them as it does at every start. */
	@BeforeClass
	public static void writePlaylists() throws Exception {
		// An empty b.mp3 exists so that the DIR entry expands to it; Mix is a title line followed
		// by one FILE: or DIR: entry per line, and so shows a.mp3 and then b.mp3.
		final File dir = sFolder.newFolder("dir");
		Files.write(new File(dir, "b.mp3").toPath(), new byte[0]);
		// The playlists folder may not exist yet.
		MIX.getParentFile().mkdirs();
		Files.write(MIX.toPath(), ("Mix\nFILE:a.mp3\nDIR:" + dir.getPath() + "\n").getBytes());
		Files.write(OTHER.toPath(), "Other\nFILE:c.wav\n".getBytes());
	}

	@AfterClass
	public static void removePlaylists() {
		// Only these two are removed here; Fresh.pl is deleted by the test that creates it.
		MIX.delete();
		OTHER.delete();
	}

	@Test
	public void selectShowsAPlaylistAndAddAPlaylistAddsItsTracks() {
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Select Playlist");
			// Selecting Mix replaces the rows with its entries, and the DIR entry contributes
			// b.mp3.
			click(client, "Mix");
			Assert.assertEquals(Arrays.asList("a.mp3", "b.mp3"), rows(client));

			// Adding a playlist appends its tracks to the current rows instead of replacing them.
			click(client, "Add...");
			click(client, "Add a Playlist...");
			click(client, "Other");
			Assert.assertEquals(Arrays.asList("a.mp3", "b.mp3", "c.wav"), rows(client));

			// Mix must still be offered after Other was added into it; selecting Other then shows
			// only its own track.
			click(client, "Select Playlist");
			Assert.assertNotNull(find(client, JMenuItem.class, pI -> "Mix".equals(pI.getText())));
			click(client, "Other");
			Assert.assertEquals(Arrays.asList("c.wav"), rows(client));
		} finally {
			client.dispose();
		}
	}

	@Test
	public void createMakesAnEmptyPlaylistWrittenOnExitAndCancelMakesNone() throws Exception {
		// Fresh.pl is read only after dispose, and it holds the title line alone.
		final File fresh = new File("playlists/Fresh.pl");
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Select Playlist");
			click(client, "Mix");
			// With "Fresh" as the answer to the prompt Create opens, the panel shows a new, empty
			// list.
			answer(() -> button(client, "Create").doClick(), "Fresh");
			Assert.assertEquals(Arrays.asList(), rows(client));
			final int count = PlaylistManager.getInstance().getPlaylists().size();
			// A null answer cancels the prompt, and the number of playlists must stay the same.
			answer(() -> button(client, "Create").doClick(), null);
			Assert.assertEquals(count, PlaylistManager.getInstance().getPlaylists().size());
		} finally {
			client.dispose();
		}
		Assert.assertEquals("Fresh\n", new String(Files.readAllBytes(fresh.toPath())));
		fresh.delete();
	}

	@Test
	public void addKeepsMusicFilesSkipsListedOnesAndRemembersTheFolder() throws Exception {
		// Layout: a.mp3 and b.txt at the top and c.ogg in sub. Add Files keeps a.mp3 and drops
		// b.txt. Add Directory over the same folder adds nothing, because a.mp3 is already listed
		// and sub is not searched. Add Subdirectories reaches c.ogg and again skips a.mp3.
		final File dir = sFolder.newFolder("add");
		final File a = new File(dir, "a.mp3");
		final File b = new File(dir, "b.txt");
		new File(dir, "sub").mkdir();
		for (final File f : new File[] { a, b, new File(dir, "sub/c.ogg") }) f.createNewFile();
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Add...");
			chooseFiles(() -> button(client, "Add Files...").doClick(), a, b);
			Assert.assertEquals(Arrays.asList("a.mp3"), rows(client));
			click(client, "Add...");
			// The folder chooseFiles reports must be dir, the one picked before.
			Assert.assertEquals(dir, chooseFiles(() -> button(client, "Add Directory...").doClick(), dir));
			Assert.assertEquals(Arrays.asList("a.mp3"), rows(client));
			click(client, "Add...");
			Assert.assertEquals(dir, chooseFiles(() -> button(client, "Add Subdirectories...").doClick(), dir));
			Assert.assertEquals(Arrays.asList("a.mp3", "c.ogg"), rows(client));
		} finally {
			client.dispose();
		}
	}

	@Test
	public void filterKeepsTracksHoldingEveryWordAndXClearsIt() throws Exception {
		// Every word must occur in the path, regardless of case: "rock live" keeps only
		// live-one.mp3, while "live" matches in both folders. X then restores all three rows in
		// their original order.
		writeTrackList("/m/Rock/live-one.mp3", "/m/Rock/studio.mp3", "/m/Jazz/live-two.mp3");
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Load");
			filter(client, "rock live");
			Assert.assertEquals(Arrays.asList("live-one.mp3"), rows(client));
			filter(client, "live");
			Assert.assertEquals(Arrays.asList("live-one.mp3", "live-two.mp3"), rows(client));
			click(client, "X");
			Assert.assertEquals(Arrays.asList("live-one.mp3", "studio.mp3", "live-two.mp3"), rows(client));
		} finally {
			client.dispose();
		}
	}

	@Test
	public void saveWritesTheListRemoveDropsTheSelectedAndLoadAppends() throws Exception {
		writeTrackList("/m/p1.mp3", "/m/p2.mp3", "/m/p3.mp3");
		final JNetPlay client = new JNetPlay();
		try {
			click(client, "Load");
			// Selecting row 1 makes Remove drop p2.mp3.
			onEdt(() -> list(client, 1).setSelectedIndex(1));
			click(client, "Remove");
			Assert.assertEquals(Arrays.asList("p1.mp3", "p3.mp3"), rows(client));
			click(client, "Save");
			// playlist.sav holds one full path per line; loading it again appends, so each row
			// appears twice.
			Assert.assertEquals(Arrays.asList("/m/p1.mp3", "/m/p3.mp3"), Files.readAllLines(new File("playlist.sav").toPath()));
			click(client, "Load");
			Assert.assertEquals(Arrays.asList("p1.mp3", "p3.mp3", "p1.mp3", "p3.mp3"), rows(client));
		} finally {
			client.dispose();
		}
	}

	@Test
	public void queuedTracksPlayFirstAndTheQueueShowsOnlyWhileFilled() throws Exception {
		writeTrackList("/m/a.mp3", "/m/b.mp3", "/m/c.mp3");
		final JNetPlay client = new JNetPlay();
		try {
			setChecked(client, "Repeat1", false);
			click(client, "Load");
			// Their scroll panes are what appear and disappear and take up layout space, so
			// visibility and bounds are checked on those.
			final JList<?> tracks = list(client, 1);
			final JList<?> queue = list(client, 0);
			final Component queueView = SwingUtilities.getAncestorOfClass(JScrollPane.class, queue);
			final Component trackView = SwingUtilities.getAncestorOfClass(JScrollPane.class, tracks);
			// The track view's top before the queue appears; it must be the same again once the
			// queue is cleared.
			final int trackTop = laidOut(trackView).y;
			// Playing a track does not show the queue; only adding to it does.
			doubleClickRow(tracks, 0);
			Assert.assertFalse(queueView.isVisible());
			popup(tracks, 2, "Add to queue");
			Assert.assertEquals(Arrays.asList("c.mp3"), TestGui.rows(queue));
			Assert.assertTrue(queueView.isVisible());
			Assert.assertTrue(laidOut(queueView).height > 0);
			// Once shown, the queue sits above the track list.
			Assert.assertTrue(trackView.getY() >= queueView.getY() + queueView.getHeight());
			// Next takes the queued c.mp3 ahead of the following track in the list.
			tray("Next");
			Assert.assertEquals("JNetPlay v7: c.mp3", client.getTitle());
			doubleClickRow(tracks, 0);
			// Double-clicking a queue row plays that track directly.
			doubleClickRow(queue, 0);
			Assert.assertEquals("JNetPlay v7: c.mp3", client.getTitle());
			// Re-Add duplicates the entry, Remove drops the row clicked, and Clear empties the
			// queue and hides its view.
			popup(queue, 0, "Re-Add to queue");
			Assert.assertEquals(Arrays.asList("c.mp3", "c.mp3"), TestGui.rows(queue));
			popup(queue, 1, "Remove from queue");
			Assert.assertEquals(Arrays.asList("c.mp3"), TestGui.rows(queue));
			popup(queue, 0, "Clear queue");
			Assert.assertEquals(Arrays.asList(), TestGui.rows(queue));
			Assert.assertFalse(queueView.isVisible());
			Assert.assertEquals(trackTop, laidOut(trackView).y);
		} finally {
			client.dispose();
		}
	}

	/** Next: queue, then Repeat1, then forward through the history as played, then the next track. */
	@Test
	public void nextAndPreviousFollowTheHistoryAndRepeat1() throws Exception {
		writeTrackList("/m/a.mp3", "/m/b.mp3", "/m/c.mp3");
		final JNetPlay client = new JNetPlay();
		try {
			// Both off, so Next moves in list order.
			setChecked(client, "Shuffle", false);
			setChecked(client, "Repeat1", false);
			click(client, "Load");
			doubleClickRow(list(client, 1), 0);
			tray("Next");
			Assert.assertEquals("JNetPlay v7: b.mp3", client.getTitle());
			tray("Previous");
			Assert.assertEquals("JNetPlay v7: a.mp3", client.getTitle());
			tray("Next");
			Assert.assertEquals("JNetPlay v7: b.mp3", client.getTitle());
			// With Repeat1 on, Next plays b.mp3 again.
			setChecked(client, "Repeat1", true);
			tray("Next");
			Assert.assertEquals("JNetPlay v7: b.mp3", client.getTitle());
			setChecked(client, "Repeat1", false);
			tray("Next");
			Assert.assertEquals("JNetPlay v7: c.mp3", client.getTitle());
			// Plays a, c and b. Two Previous steps go back to c and then a, and two Next steps
			// return to c and then b, following the played order rather than the list order.
			for (final int row : new int[] { 0, 2, 1 }) doubleClickRow(list(client, 1), row);
			tray("Previous");
			tray("Previous");
			tray("Next");
			tray("Next");
			Assert.assertEquals("JNetPlay v7: b.mp3", client.getTitle()); // a, c, b as played
			// Previous goes back to c; the filter then hides b, yet Next still returns b from the
			// history.
			tray("Previous");
			filter(client, "a.mp3");
			tray("Next");
			Assert.assertEquals("JNetPlay v7: b.mp3", client.getTitle()); // even while filtered out
		} finally {
			client.dispose();
		}
	}

	/**
	 * Sets the search text and fires its action, as pressing Enter would, both on the event
	 * thread.
	 */
	private static void filter(final JNetPlay pClient, final String pText) {
		onEdt(() -> {
			field(pClient, "Search:").setText(pText);
			field(pClient, "Search:").postActionEvent();
		});
	}

	private static List<String> rows(final JNetPlay pClient) {
		// Rows of the track list, list index 1.
		return TestGui.rows(list(pClient, 1));
	}

	/** The bounds once the event queue has run the pending layout. */
	private static Rectangle laidOut(final Component pComponent) {
		// The empty task lets events queued earlier, including layout, run first. The bounds are
		// then read in a second task and passed out through a one-element array, because a lambda
		// cannot assign a local variable.
		onEdt(() -> {});
		final Rectangle[] ret = new Rectangle[1];
		onEdt(() -> ret[0] = pComponent.getBounds());
		return ret[0];
	}

}
