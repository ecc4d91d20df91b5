package jc.lib.thread;

import java.util.LinkedList;

/**
 * Starts named threads and keeps them, so that shutDown can let them end. The threads are daemons:
 * they never hold the program open once its windows are gone.
 */
public class JcThread {

	private static final LinkedList<Thread> sThreads = new LinkedList<>();

	public static Thread start(final Runnable pRunnable, final String pName) {
		final Thread t = new Thread(pRunnable, pName);
		t.setDaemon(true);
		synchronized (sThreads) {
			sThreads.removeIf(pT -> !pT.isAlive());
			sThreads.add(t);
		}
		t.start();
		return t;
	}

	public static Thread start(final String pName, final Runnable pRunnable) {
		return start(pRunnable, pName);
	}

	/**
	 * Sleeps without a checked exception; an interrupt ends the sleep early and stays set.
	 */
	public static void sleep(final long pMs) {
		try {
			Thread.sleep(pMs);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits at most pMs in all for the started threads to end. The JVM itself keeps running.
	 */
	public static void shutDown(final long pMs) {
		final Thread[] threads;
		synchronized (sThreads) {
			threads = sThreads.toArray(new Thread[0]);
		}
		final long end = System.currentTimeMillis() + pMs;
		for (final Thread t : threads) {
			final long left = end - System.currentTimeMillis();
			if (left <= 0) return;
			if (t == Thread.currentThread()) continue;
			try {
				t.join(left);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

}
