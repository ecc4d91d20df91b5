/*
 * Checks that a 10-byte buffer starts unused, accepts 10 used bytes, and refuses -1 and 11 with
 * IllegalArgumentException while keeping the earlier count of 10.
 */
package jc.lib.buffer;

import org.junit.Assert;
import org.junit.Test;

public class JcBufferTest {

	@Test
	public void aUsedCountOutOfRangeIsRefused() {
		final JcBuffer b = new JcBuffer(10);
		Assert.assertFalse(b.isUsed());
		b.setUsedBytes(10);
		for (final int bad : new int[] { -1, 11 }) {
			try {
				b.setUsedBytes(bad);
				Assert.fail("accepted " + bad);
			} catch (final IllegalArgumentException e) {
				// refused
			}
		}
		Assert.assertEquals(10, b.getUsedBytes());
		Assert.assertTrue(b.isUsed());
	}

}
