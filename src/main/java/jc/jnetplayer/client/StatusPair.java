/*
 * Holds an immutable done/total progress pair that is queued for delayed display.
 */
package jc.jnetplayer.client;

public class StatusPair {

	public final long done;
	public final long total;

	StatusPair(final long pDone, final long pTotal) {
		this.done = pDone;
		this.total = pTotal;
	}
}
