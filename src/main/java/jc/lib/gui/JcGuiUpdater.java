/*
 * Coalesces update() calls: the first arms a one-shot Swing timer, and later calls return at once
 * while it is pending. fire clears the flag and stamps the time under the lock, then calls the
 * listener outside it on the event thread.
 */
package jc.lib.gui;

import javax.swing.Timer;

/**
 * Merges update() calls, so that the listener runs on the Swing event thread at most a set number
 * of times a second.
 */
public class JcGuiUpdater {

	private final IJcGuiUpdaterListener	mListener;
	private final Timer					mTimer;
	private int							mMinDelayMs		= 0;
	private long						mLastUpdateMs	= 0;
	private boolean						mPending		= false;

	public JcGuiUpdater(final IJcGuiUpdaterListener pListener) {
		this.mListener = pListener;
		this.mTimer = new Timer(0, pE -> fire());
		this.mTimer.setRepeats(false);
	}

	public void setMaxUpdatesPerSecond(final int pMaxUpdates) {
		this.mMinDelayMs = 1000 / pMaxUpdates;
	}

	public synchronized void update() {
		if (this.mPending) return;
		this.mPending = true;
		// Time left of the minimum gap: last run at 1000 ms, 10 updates a second (100 ms) and now
		// 1040 ms give a 60 ms wait, and a negative wait becomes 0.
		final long wait = this.mLastUpdateMs + this.mMinDelayMs - System.currentTimeMillis();
		this.mTimer.setInitialDelay((int) Math.max(0, wait));
		this.mTimer.restart();
	}

	private void fire() {
		synchronized (this) {
			this.mPending = false;
			this.mLastUpdateMs = System.currentTimeMillis();
		}
		this.mListener.iJcGuiUpdater_update(null, this);
	}

	public interface IJcGuiUpdaterListener {
		<T> void iJcGuiUpdater_update(T pData, JcGuiUpdater pSource);
	}

}
