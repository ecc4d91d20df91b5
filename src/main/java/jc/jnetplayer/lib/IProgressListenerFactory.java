/*
 * Turns a possibly null IProgressListener into one that can be called directly.
 */
package jc.jnetplayer.lib;

public class IProgressListenerFactory {

	/**
	 * A null argument yields a new listener whose three callbacks do nothing, so callers need no
	 * null checks.
	 */
	public static IProgressListener getNotNull(final IProgressListener pListener) {
		if (pListener != null) return pListener;

		return new IProgressListener() {

			@Override
			public void iJcProgress_progress(final double progress, final double pTotal) {}

			@Override
			public void iJcProgress_exception(final Throwable e) {}

			@Override
			public void iJcProgress_complete(final double pTotal) {}

		};
	}

}
