/*
 * Tests the stream helpers: object round trips through a file, whole-stream reads into a string
 * and a byte array, and background transfers whose outcome is read from waitOnUntilCompleted. The
 * test instance doubles as the transfer listener. It writes each callback into an event list as a
 * short string, so the order and byte counts of the callbacks can be compared in one assertion.
 */
package jc.lib.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.lib.io.JcStreamTransfer.EJcStreamTransferStatus;

public class JcStreamTest implements JcStreamTransfer.IJcStreamTransferListener {

	@Rule public TemporaryFolder mFolder = new TemporaryFolder();
	/**
	 * Synchronized because callbacks may arrive from the transfer thread while the test thread
	 * reads the list; JUnit makes a new instance for each test, so each test starts with an empty
	 * list.
	 */
	private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());

	@Test
	public void objectsGoToAndComeFromFilesAndStreamsAreReadWhole() throws Exception {
		final String file = new File(this.mFolder.getRoot(), "objects").getPath();
		JcStream.saveObjectToFile(file, new ArrayList<>(Arrays.asList("a", "b")));
		Assert.assertEquals(Arrays.asList("a", "b"), JcStream.loadObjectFromFile(file));
		Assert.assertEquals("text", JcStream.readAllToString(new ByteArrayInputStream("text".getBytes())));
		Assert.assertArrayEquals(new byte[] { 1, 2 }, JcStream.readAllToByteArray(new ByteArrayInputStream(new byte[] { 1, 2 })));
	}

	@Test
	public void aTransferCopiesInTheBackgroundAndReportsProgressAndCompletion() {
		// A fixed seed keeps the data, and so the byte-for-byte comparison, the same on every run.
		final byte[] data = new byte[500000];
		new java.util.Random(1).nextBytes(data);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final JcStreamTransfer t = JcStream.transfer(new ByteArrayInputStream(data), out, 100000, this, true, true, false);
		Assert.assertEquals(EJcStreamTransferStatus.COMPLETED, t.waitOnUntilCompleted());
		Assert.assertArrayEquals(data, out.toByteArray());
		Assert.assertEquals(Arrays.asList("transferred 0", "transferred 204800", "transferred 409600", "completed 500000"), this.mEvents);
	}

	@Test
	public void stopAndErrorsEndATransferAsInterrupted() {
		// Never signals end of stream: each bulk read claims to fill the whole buffer, so only the
		// listener's stop can end this transfer.
		final InputStream endless = new InputStream() {
			@Override public int read() { return 0; }
			@Override public int read(final byte[] pB) { return pB.length; }
		};
		// This transfer reports to an adapter rather than to the test, so none of its callbacks
		// land in the event list checked below.
		final JcStreamTransfer stopped = JcStream.transfer(endless, OutputStream.nullOutputStream(), 0, new JcStreamTransfer.JcStreamTransferAdapter() {
			@Override public void iJcStreamTransferListener_transferred(final JcStreamTransfer pSource, final long pBytes) {
				if (pBytes > 0) pSource.stop();
			}
		}, true, false, false);
		Assert.assertEquals(EJcStreamTransferStatus.INTERRUPTED, stopped.waitOnUntilCompleted());

		// Only the single-byte read is overridden; the inherited bulk reads call it for the first
		// byte, so the very first read attempt throws.
		final InputStream broken = new InputStream() {
			@Override public int read() throws IOException { throw new IOException("broken"); }
		};
		final JcStreamTransfer failed = JcStream.transfer(broken, OutputStream.nullOutputStream(), 0, this, true, false, false);
		Assert.assertEquals(EJcStreamTransferStatus.ERROR, failed.waitOnUntilCompleted());
		Assert.assertEquals(Arrays.asList("transferred 0", "error broken", "interrupted 0"), this.mEvents);
	}

	@Override public void iJcStreamTransferListener_transferred(final JcStreamTransfer pSource, final long pBytes) { this.mEvents.add("transferred " + pBytes); }
	@Override public void iJcStreamTransferListener_completed(final JcStreamTransfer pSource, final long pBytes) { this.mEvents.add("completed " + pBytes); }
	@Override public void iJcStreamTransferListener_interrupted(final JcStreamTransfer pSource, final long pBytes) { this.mEvents.add("interrupted " + pBytes); }
	@Override public void iJcStreamTransferListener_error(final JcStreamTransfer pSource, final Throwable pT) { this.mEvents.add("error " + pT.getMessage()); }

}
