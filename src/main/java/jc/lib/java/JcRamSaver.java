package jc.lib.java;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Frees memory (System.gc()) in the background every interval until stopped.
 */
public class JcRamSaver {

	private Timer mTimer;

	public void start(final int pIntervalMs) {
		stop();
		this.mTimer = new Timer("JcRamSaver", true);
		this.mTimer.schedule(new TimerTask() {
			@Override public void run() { System.gc(); }
		}, pIntervalMs, pIntervalMs);
	}

	public void stop() {
		if (this.mTimer != null) this.mTimer.cancel();
		this.mTimer = null;
	}

}
