/*
 * Callbacks reporting a task's progress, an exception and completion, with double amounts.
 */
package jc.jnetplayer.lib;

public interface IProgressListener {

	double UNKNOWN = Double.MAX_VALUE;
	double INFINITE = Double.POSITIVE_INFINITY;

	void iJcProgress_progress(double progress, double pTotal);

	void iJcProgress_exception(Throwable e);

	void iJcProgress_complete(double pTotal);

}
