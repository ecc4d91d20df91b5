package jc.jnetplayer.mp3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

import jc.jnetplayer.TestGui;
import jc.jnetplayer.lib.IProgressListener;

/**
 * For a seek or stop while loading, the track arrives through a pipe, half of it at first, so that
 * the player is still loading when it is told to seek or stop.
 */
public class JcPlayerTest implements IProgressListener {

	private final List<String>	mEvents	= Collections.synchronizedList(new ArrayList<>());
	private final byte[]		mMp3;
	private volatile double		mFrame;
	private volatile double		mTotal;

	public JcPlayerTest() throws Exception {
		this.mMp3 = Files.readAllBytes(TestGui.resource("tone.mp3").toPath());
	}

	@Test
	public void seekingReplacesTheRunningDecoder() throws Exception {
		final PipedOutputStream out = new PipedOutputStream();
		final JcPlayer player = playHalfFed(out);
		player.play(30); // the position bar moved
		Thread.sleep(300);
		feedTheRest(out);
		TestGui.waitFor("the end", () -> !this.mEvents.isEmpty());
		Thread.sleep(300);
		Assert.assertEquals(Collections.singletonList("complete 60.0"), this.mEvents);
	}

	@Test
	public void theTotalBeforeDecodingCountsEveryFramePlayed() throws Exception {
		new JcPlayer(new ByteArrayInputStream(this.mMp3), this.mMp3.length, this).play(0);
		TestGui.waitFor("the end", () -> !this.mEvents.isEmpty());
		Assert.assertEquals(Collections.singletonList("complete 60.0"), this.mEvents);
		Assert.assertEquals(60, this.mTotal, 0);
	}

	@Test
	public void seekingBackDecodesAfreshFromThatFrame() throws Exception {
		final JcPlayer player = new JcPlayer(new ByteArrayInputStream(this.mMp3), this.mMp3.length, this);
		player.play(0);
		TestGui.waitFor("frame 40", () -> this.mFrame >= 40);
		player.play(10);
		TestGui.waitFor("the end", () -> !this.mEvents.isEmpty());
		// the replaced decoder may still count the frame it was decoding
		Assert.assertTrue(this.mEvents.toString(), this.mEvents.toString().matches("\\[complete 6[01]\\.0\\]"));
	}

	@Test
	public void stopEndsPlayback() throws Exception {
		final PipedOutputStream out = new PipedOutputStream();
		playHalfFed(out).stop();
		try {
			feedTheRest(out);
		} catch (final IOException e) {
			// the player closed its stream
		}
		Thread.sleep(500);
		Assert.assertFalse(this.mEvents.toString(), this.mEvents.contains("complete 60.0"));
	}

	/** A player that plays from frame 0 and waits for the second half of the track. */
	private JcPlayer playHalfFed(final PipedOutputStream pOut) throws Exception {
		final PipedInputStream in = new PipedInputStream(pOut, this.mMp3.length);
		pOut.write(this.mMp3, 0, this.mMp3.length / 2);
		final JcPlayer player = new JcPlayer(in, this.mMp3.length, this);
		player.play(0);
		Thread.sleep(300);
		return player;
	}

	private void feedTheRest(final PipedOutputStream pOut) throws IOException {
		pOut.write(this.mMp3, this.mMp3.length / 2, this.mMp3.length - this.mMp3.length / 2);
		pOut.close();
	}

	@Override public void iJcProgress_progress(final double pProgress, final double pTotal) {
		if (pTotal == Double.MAX_VALUE) return; // still counting
		if (pProgress == 0) this.mTotal = pTotal;
		this.mFrame = pProgress;
	}
	@Override public void iJcProgress_exception(final Throwable pE) { this.mEvents.add("exception " + pE); }
	@Override public void iJcProgress_complete(final double pTotal) { this.mEvents.add("complete " + pTotal); }

}
