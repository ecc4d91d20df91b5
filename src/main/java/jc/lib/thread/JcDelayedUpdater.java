package jc.lib.thread;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Timer;

/**
 * Hands the newest pushed value to the listener at most once per delay, on the Swing event thread.
 * Values pushed in between are dropped.
 */
public class JcDelayedUpdater<T> {

	private final AtomicReference<T>	mNewest	= new AtomicReference<>();
	private final Timer					mTimer;

	public JcDelayedUpdater(final int pDelayMs, final IJcDelayedUpdaterListener<T> pListener) {
		this.mTimer = new Timer(pDelayMs, pE -> {
			final T value = this.mNewest.getAndSet(null);
			if (value != null) pListener.iJcDelayedUpdater_trigger(value);
		});
		this.mTimer.start();
	}

	public void push(final T pValue) {
		this.mNewest.set(pValue);
	}

	public void stop() {
		this.mTimer.stop();
	}

	public interface IJcDelayedUpdaterListener<T> {
		void iJcDelayedUpdater_trigger(T pNewestValue);
	}

}
