/*
 * Serves as the player window, acting as the listener for the playlist, the player panel and
 * JcPlayer's progress callbacks. Selecting a track stores its file and starts playback. Starting
 * always stops the previous player, so at most one JcPlayer is held in mPlayer. Progress values go
 * into a delayed updater that calls back into iJcDelayedUpdater_trigger, which hands them to the
 * player panel. Completion shows a status line and advances the playlist. dispose tears things
 * down and keeps the last file path under the "file" settings key.
 */
package jc.jnetplayer.client;

import java.io.File;
import java.io.FileInputStream;

import jc.jnetplayer.logic.PlaylistManager;
import jc.jnetplayer.logic.Track;
import jc.jnetplayer.mp3.JcPlayer;
import jc.lib.java.JcRamSaver;
import jc.jnetplayer.lib.IProgressListener;
import jc.lib.thread.JcDelayedUpdater;
import jc.lib.thread.JcThread;

public class JNetPlay extends JNetPlayGui implements JcDelayedUpdater.IJcDelayedUpdaterListener <StatusPair> , IProgressListener {

	private static final long serialVersionUID = 1091784864685603573L;

	private static final String FILE = "file"; //$NON-NLS-1$

	// -------------------------------------------------------------------------------------------------------------------
	// !SECTION ! public
	// -------------------------------------------------------------------------------------------------------------------

	public static final String TITLE = "JNetPlay"; //$NON-NLS-1$
	public static final int VERSION = 7;

	public static void main(final String[] pArgs) {
		new JNetPlay();
	}

	// -------------------------------------------------------------------------------------------------------------------
	// !SECTION ! private
	// -------------------------------------------------------------------------------------------------------------------

	private final JcDelayedUpdater <StatusPair> mDelayedUpdater = new JcDelayedUpdater<>(300, this);
	private final JcRamSaver					mRamSaver		= new JcRamSaver();
	private JcPlayer							mPlayer;
	/**
	 * Field initialisers run only after the JNetPlayGui constructor has finished building and
	 * showing the window, so these fields are unset during that constructor. The default "." is
	 * used when no path is stored.
	 */
	private File								mFile			= new File(this.mSettings.loadString(JNetPlay.FILE, "."));//$NON-NLS-1$
	private Track								mTrack;


	public JNetPlay() {
		PlaylistManager.getInstance();
		this.mRamSaver.start(60 * 100);
	}

	@Override
	public void iJcDelayedUpdater_trigger(final StatusPair pNewestValue) {
		this.mPlayerPanel.iJcDelayedUpdater_trigger(pNewestValue);
	}

	@Override
	public void iPlaylistPanel_TrackSelected(final Track pTrack) {
		// A null selection leaves the current track and file unchanged.
		if (pTrack == null) return;
		this.mTrack = pTrack;
		this.mFile = pTrack.getFile();
		setTitle(pTrack.toString());
		iPlayerPanel_btnStart_Click();
	}

	@Override
	public void iPlayerPanel_btnStart_Click() {
		try {
			// Stopping first releases the previous player before a new stream is opened.
			iPlayerPanel_btnStop_Click();
			// The cast keeps only the low 32 bits, so lengths above Integer.MAX_VALUE do not reach
			// JcPlayer intact.
			final int fileLen = (int) this.mFile.length();
			final FileInputStream fis = new FileInputStream(this.mFile);
			// mTray is null when the tray icon could not be created in JNetPlayGui.
			if (mTray != null) mTray.getIcon().setToolTip("Playing: " + mTrack);
			this.mPlayer = new JcPlayer(fis, fileLen, this);
			this.mPlayerPanel.setPlayer(this.mPlayer);
			// Starts at position 0; the position slider reuses play(pNewValue) to seek.
			this.mPlayer.play(0);

		} catch (final Exception e) {
			e.printStackTrace();
			// Also shows the message in the status field, so a missing file is visible in the
			// window.
			iJcProgress_exception(e);
		}
	}

	@Override
	public void iPlayerPanel_btnStop_Click() {
		if (this.mPlayer == null) return;
		this.mPlayer.stop();
		this.mPlayer = null;
	}

	@Override
	public void iPlayerPanel_scrPos_Mouse(final int pNewValue) {
		if (this.mPlayer == null) return;
		this.mPlayer.play(pNewValue);
	}

	@Override
	public void iPlayerPanel_scrVolume_Mouse(final int pNewValue) {
		this.mPlayerPanel.getVolControl().setValue(pNewValue);
		System.out.println("PlayerPanel.scrVolume_Mouse() " + pNewValue); //$NON-NLS-1$
		// Maps the slider value to gain by dividing by 100, e.g. 75 becomes 0.75F; with no player
		// only the control is updated.
		if (this.mPlayer != null) this.mPlayer.setGain(pNewValue / 100F);
	}

	@Override
	public void iJcProgress_progress(final double pDone, final double pTotal) {
		// Fractions are dropped when casting to long, e.g. 12.9 becomes 12.
		final StatusPair p = new StatusPair((long) pDone, (long) pTotal);
		this.mDelayedUpdater.push(p);
	}

	@Override
	public void iJcProgress_complete(final double pTotal) {
		displayStatus("Finished " + pTotal); //$NON-NLS-1$
		// Blocks the calling thread for 1000 before selecting the next entry.
		JcThread.sleep(1000);
		this.mPlayList.selectNext();
	}

	@Override
	public void iJcProgress_exception(final Throwable pT) {
		pT.printStackTrace();
		displayStatus("ERROR: " + pT.getLocalizedMessage()); //$NON-NLS-1$
	}

	@Override
	public void dispose() {
		// Shutdown order: stop the RAM saver, save the playlist, stop playback, dispose the frame
		// and tray, store the file path, stop the updater, then shut down threads with 1000.
		this.mRamSaver.stop();
		PlaylistManager.getInstance().save();
		iPlayerPanel_btnStop_Click();
		super.dispose();

		this.mSettings.saveString(JNetPlay.FILE, this.mFile.getAbsolutePath());
		this.mDelayedUpdater.stop();

		JcThread.shutDown(1000);
	}

}
