/*
 * Runs a background thread that wakes once per CYCLE_TIME_MS and stops and drops every client
 * handler idle longer than MAX_INACTIVE_TIME_MS. The handler set is shared with Server and locked
 * on itself, the same monitor Server holds when adding handlers.
 */
package jc.jnetplayer.server;

import java.util.HashSet;
import java.util.LinkedList;

import jc.lib.thread.JcThread;

public class HandlerWatcherT {

	public static final int CYCLE_TIME_MS = 1000;
	public static final int MAX_INACTIVE_TIME_MS = 60 * 1000;

	private final HashSet<ClientHandlerT> mClientHandlers;
	private boolean mStopRequested;

	public HandlerWatcherT(HashSet<ClientHandlerT> pClientHandlers) {

		this.mClientHandlers = pClientHandlers;

		JcThread.start(new Runnable() { @Override public void run() { HandlerWatcherT.this.running(); } }, "Handler Watcher");
	}

	public void stop() {

		mStopRequested = true;

		synchronized (mClientHandlers) {

			for (final ClientHandlerT ch : mClientHandlers) {

				ch.stop();
			}
			mClientHandlers.clear();
		}

	}

	protected void running() {

		mStopRequested = false;
		while (!mStopRequested) {

			JcThread.sleep(CYCLE_TIME_MS);
			final long now = System.currentTimeMillis();

			synchronized (mClientHandlers) {

				final LinkedList<ClientHandlerT> remove = new LinkedList<>();
				// Idle handlers are collected first and removed after the scan, because removing
				// from the HashSet inside this for-each would throw
				// ConcurrentModificationException. A handler last active 60,001 ms ago is dropped.
				for (final ClientHandlerT ch : mClientHandlers) {

					final long last = ch.getLastActivityTimeMs();
					final long diff = now - last;
					if (diff > MAX_INACTIVE_TIME_MS) {

						remove.add(ch);
					}
				}

				for (final ClientHandlerT ch : remove) {

					ch.stop();
					mClientHandlers.remove(ch);
				}

			}
		}
	}
}
