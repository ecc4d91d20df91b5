/*
 * Calls JcGuiUpdater.update from a worker thread with a 1 ms sleep between calls while updates are
 * capped at 20 per second, then checks that about 40 callbacks arrive in two seconds.
 */
package jc.lib.gui;

import jc.lib.thread.JcThread;

import org.junit.Assert;
import org.junit.Test;

public class JcGuiUpdaterTest implements JcGuiUpdater.IJcGuiUpdaterListener {

	private int mCounter = 0;
	private int mIncs = 0;

	@Test
	public void test() {
		System.out.println("JcGuiUpdaterTest.test()");
		final JcGuiUpdater u = new JcGuiUpdater(this);
		u.setMaxUpdatesPerSecond(20);
		JcThread.start("test", new Runnable(){ @Override public void run() {
			for(int c=0; c<10000; ++c) {
				JcThread.sleep(1);
				u.update();
				JcGuiUpdaterTest.this.mIncs++;
			}
		}});
		JcThread.sleep(2000);
		System.out.println("Inc: "+mIncs);
		System.out.println("Counts (~40): "+mCounter);
		// 20 per second over 2000 ms gives 40; the test accepts 35 to 45.
		if (mCounter < 35 || 45 < mCounter)
			Assert.fail("Wrong amount!");
	}

	@Override
	public <T> void iJcGuiUpdater_update(T pData, JcGuiUpdater pSource) {
		++mCounter;
	}

}
