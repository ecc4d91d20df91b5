/*
 * Copies an input stream to an output stream on a background thread, started from the constructor
 * or by one later call to start(), and reports progress, completion, interruption or errors to a
 * listener. runTransfer reads chunks until end of stream or until stop() clears mMayRun, and it
 * updates mTransferred and mStatus, which other threads read through the getters. When the loop
 * ends it notifies the listener, optionally closes both streams, and then wakes any thread blocked
 * in waitOnUntilCompleted through mWaitObject.
 */
package jc.lib.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jc.lib.buffer.JcBuffer;
import jc.lib.thread.JcThread;

/** A helper object to transfer streams between sources and targets in a separate background thread */
public class JcStreamTransfer {

	public enum EJcStreamTransferStatus { $INVALID$, READY, TRANSFERRING, COMPLETED, INTERRUPTED, ERROR };

	public static interface IJcStreamTransferListener {

		public abstract void iJcStreamTransferListener_transferred(JcStreamTransfer pSource, long pTotalTransferredBytes);

		public abstract void iJcStreamTransferListener_completed(JcStreamTransfer pSource, long pTotalBytesCompleted);

		public abstract void iJcStreamTransferListener_interrupted(JcStreamTransfer pSource, long pTransferredBytesUntilInterrupted);

		public abstract void iJcStreamTransferListener_error(JcStreamTransfer pSource, Throwable pT);

	}

	public static abstract class JcStreamTransferAdapter implements IJcStreamTransferListener {
		@Override public void iJcStreamTransferListener_transferred(JcStreamTransfer pSource, long pTotalTransferredBytes) { /*empty*/ }
		@Override public void iJcStreamTransferListener_completed(JcStreamTransfer pSource, long pTotalBytesCompleted) { /*empty*/ }
		@Override public void iJcStreamTransferListener_interrupted(JcStreamTransfer pSource, long pTransferredBytesUntilInterrupted) { /*empty*/ }
		@Override public void iJcStreamTransferListener_error(JcStreamTransfer pSource, Throwable pT) { /*empty*/ }
	}

	/**
	 * Shared no-op listener, used when the constructor gets a null listener.
	 */
	public static final JcStreamTransferAdapter EMPTY_ADAPTER = new JcStreamTransferAdapter() {};

	private final Object mWaitObject = new Object();

	private final InputStream mIn;
	private final OutputStream mOut;
	private final int mNotifyBytes;
	private final IJcStreamTransferListener mListener;
	private final boolean mAutoClose;
	private final boolean mFlushOften;

	private volatile boolean mMayRun = true;
	private volatile long mTransferred = 0;
	/**
	 * Byte count at the last progress callback; only the transfer thread reads or writes it.
	 */
	private long mLastTransferNotifyAtBytes = 0;
	private boolean mRunning = false;
	private volatile EJcStreamTransferStatus mStatus = EJcStreamTransferStatus.$INVALID$;
	/**
	 * Cleared under the mWaitObject lock at the very end of runTransfer; waiters keep looping
	 * until then.
	 */
	private boolean mCanWait = true;

	public JcStreamTransfer(final InputStream pIn, final OutputStream pOut, final int pNotifyBytes, final IJcStreamTransferListener pListener, final boolean pAutoStart, final boolean pAutoClose, final boolean pFlushOften) {
		this.mIn = pIn;
		this.mOut = pOut;
		this.mNotifyBytes = pNotifyBytes;
		// Substituting the adapter lets runTransfer call the listener without null checks.
		this.mListener = pListener==null ? EMPTY_ADAPTER : pListener;
		this.mAutoClose = pAutoClose;
		this.mFlushOften = pFlushOften;
		this.mStatus = EJcStreamTransferStatus.READY;
		if (pAutoStart) start();
	}

	public void start() {
		// mRunning is never reset, so a second call throws even after the first transfer has
		// finished.
		if (this.mRunning) throw new IllegalStateException("You may not start this thread a second time!");
		this.mRunning = true;
		this.mMayRun = true;
		JcThread.start(new Runnable() {
			@Override public void run() {
				runTransfer();
			}
		}, "Transfer");
	}


	public void stop() {
		this.mStatus = EJcStreamTransferStatus.INTERRUPTED;
		this.mMayRun = false;
	}

	/**
	 * Blocks until runTransfer has finished, then returns the final status; if the waiting thread
	 * is interrupted, it restores the interrupt flag and returns at once, possibly with
	 * TRANSFERRING.
	 */
	public EJcStreamTransferStatus waitOnUntilCompleted() {
		synchronized(mWaitObject) {
			while (this.mCanWait) { // a wakeup may come before the run ends
				try {
					this.mWaitObject.wait();
				} catch (final InterruptedException e) { Thread.currentThread().interrupt(); break; }
			}
		}
		return this.mStatus;
	}

	public EJcStreamTransferStatus getStatus() {
		return this.mStatus;
	}

	public long getTransferredBytes() {
		return this.mTransferred;
	}



	protected final void runTransfer() {
		if (this.mMayRun) this.mStatus = EJcStreamTransferStatus.TRANSFERRING; // a stop() before this point holds
		final byte[] buf = JcBuffer.create();
		// The initial callback reports the starting count of 0 before any read.
		this.mListener.iJcStreamTransferListener_transferred(this, this.mTransferred);
		try {
			while (this.mMayRun) {
				final int bytes = this.mIn.read(buf);
				if (bytes == JcStream.END_OF_FILE) {
					this.mStatus = EJcStreamTransferStatus.COMPLETED;
					break;
				} else {
					this.mOut.write(buf, 0, bytes);
					if (this.mFlushOften) this.mOut.flush();
					this.mTransferred += bytes;
					// With mNotifyBytes 1000 and reads of 600 bytes, there is no callback at 600,
					// a callback at 1200, and the next one at 2400, the first total at or past
					// 2200; with zero or a negative value, every chunk triggers a callback.
					if (this.mTransferred >= this.mLastTransferNotifyAtBytes + this.mNotifyBytes) {
						this.mListener.iJcStreamTransferListener_transferred(this, this.mTransferred);
						this.mLastTransferNotifyAtBytes = this.mTransferred;
					}
				}
			}
		} catch (final IOException e) {
			e.printStackTrace();
			this.mStatus = EJcStreamTransferStatus.ERROR;
			this.mListener.iJcStreamTransferListener_error(this, e);
		}
		// ERROR also takes the else branch, so after an IOException the listener gets the error
		// callback followed by the interrupted callback.
		if (this.mStatus == EJcStreamTransferStatus.COMPLETED)
			this.mListener.iJcStreamTransferListener_completed(this, this.mTransferred);
		else
			this.mListener.iJcStreamTransferListener_interrupted(this, this.mTransferred);
		if (this.mAutoClose) {
			try { this.mIn.close(); } catch (final IOException e) { e.printStackTrace(); }
			try { this.mOut.close(); } catch (final IOException e) { e.printStackTrace(); }
		}
		// This step runs last, so a released waiter sees the final status and, with auto-close,
		// both streams already closed.
		synchronized(this.mWaitObject) {
			this.mCanWait = false;
			this.mWaitObject.notifyAll();
		}
	}

}
