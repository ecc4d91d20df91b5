package jc.jnetplayer.mp3;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

import jc.jnetplayer.lib.IProgressListener;
import jc.jnetplayer.lib.IProgressListenerFactory;
import jc.lib.session.JcSettings;
import jc.lib.thread.JcThread;

/**
 *         <p>
 *         A simple player wrapper around JLayer. Equivalent to JLayer
 *         <code>Player</code> class. Adds support for seeking, because the
 *         <code>Bitstream</code> can be reset and decoding starts from scratch.
 *         </p>
 */

public final class JcPlayer {

	/**
	 * Settings key under which the gain is saved and read back in the constructor.
	 */
	private static final String	GAIN					= "gain";
	private final JcSettings	mSettings				= new JcSettings(getClass());
	private final BufferedInputStream	mBufferedResetStream;
	private Bitstream					mBitstream;
	private Decoder						mDecoder;
	private final JcAudioDevice			mAudio;
	private final IProgressListener	mListener;
	private final int					mStreamLength;

	protected volatile Thread			mRunningThread							= null;

	private volatile int				mFrameCount;
	private volatile int				mCurrentFrameIndex						= 0;
	private volatile boolean			mLoadDone = false;
	private float						mGain;

	/**
	 * Creates a new <code>JcPlayer</code> instance.
	 * 
	 * @param pStream
	 * @param pStreamLength : length of the stream; one byte more is the mark limit for resetting
	 * @param pListener
	 * @throws JavaLayerException
	 * @throws IOException
	 */
	public JcPlayer(final InputStream pStream, final int pStreamLength, final IProgressListener pListener) throws JavaLayerException, IOException {
		System.out.println("JcPlayer.JcPlayer() loading...");
		mBufferedResetStream = new BufferedInputStream(pStream);
		mStreamLength = pStreamLength;
		// The read that finds the end of a track as long as the limit drops the mark, so one byte
		// more lets reset() return to the start for counting and seeking.
		mBufferedResetStream.mark(mStreamLength + 1); // Don't worry, we can still reset later on ;-)
		mDecoder = new Decoder();
		mAudio = new JcAudioDevice();
		mListener = IProgressListenerFactory.getNotNull(pListener);
		mAudio.open(mDecoder);

		setGain(mSettings.loadFloat(GAIN, 1.0f));
		System.err.println("Loaded gain "+mGain);

		// Counting runs on its own thread over the same buffered stream, and playing() waits on
		// mLoadDone before it touches the stream. The decoder's Bitstream is made only after
		// counting has reset the stream, because a Bitstream reads ahead as soon as it is made.
		JcThread.start(new Runnable() {
			@Override public void run() {countFrames();}
		}, "CountFrames");
	}

	/**
	 * Plays MPEG audio frames starting at the given frame
	 * 
	 * @param pFrameIndex The first frame to play
	 */
	public void play(final int pFrameIndex) {
		JcThread.start(new Runnable() {
			@Override public void run() {
				// Each play() claims playback by storing its thread; mayRun() then fails in any
				// earlier decoder thread, so only the newest one keeps decoding.
				mRunningThread = Thread.currentThread();
				playing(pFrameIndex);
			}
		}, "JcPlayer decoder");
	}

	public void stop() {
		System.out.println("JcPlayer.stop()");
		// Clearing the owner ends the decoder loop at its next mayRun() check.
		mRunningThread = null;
		close();
	}

	public void setGain(final float pGain) {
		// Only a changed gain is saved, but the line gain is applied on every call.
		if (mGain != pGain) {
			mGain = pGain;
			mSettings.saveFloat(GAIN, mGain);
		}
		mAudio.setLineGain(mGain);
	}
	public float getGain() {return mGain;}
	
	protected void countFrames() {
		try {			
			// first count position
			int counter = 0;
			// Counting reads through the shared stream from the constructor's mark, so it must
			// reset in finally before decoding starts.
			final Bitstream s = new Bitstream(mBufferedResetStream);
			Header h;
			while (true) {
				h = s.readFrame();
				s.closeFrame();
				if (h == null) break;
				counter++;
				// The total is unknown while counting.
				mListener.iJcProgress_progress(counter, IProgressListener.UNKNOWN);
			}
			mFrameCount = counter;
		} catch (final Exception e) {
			mListener.iJcProgress_exception(e);
		} finally {
			try {mBufferedResetStream.reset();} catch (final IOException e) {}
			mBitstream = new Bitstream(mBufferedResetStream);
			// Set in finally so playback never waits forever after a counting error; mFrameCount
			// then stays 0.
			mLoadDone  = true;
		}
	}
	
	protected void playing(final int pFrameIndex) {
		try {
			// Wait until frame counting is done
			while (!mLoadDone && mayRun()) {
				if (!mayRun()) return;
				JcThread.sleep(100);
			}
			
			mListener.iJcProgress_progress(0, mFrameCount);
	
			// A backward seek rewinds to the mark and skips from frame 0. For example, at frame
			// 500, play(200) resets and then skips 200 frames, while play(600) skips only 100
			// more. The old Bitstream holds bytes read ahead and the old Decoder keeps that
			// Bitstream, so both are made anew.
			if (pFrameIndex < mCurrentFrameIndex) {
				mBufferedResetStream.reset();
				mBitstream = new Bitstream(mBufferedResetStream);
				mDecoder = new Decoder();
				mCurrentFrameIndex = 0;
			}
	
			// Skip to pos if necessary
			while (mCurrentFrameIndex < pFrameIndex  && mayRun()) {
				if (!mayRun()) return;
				// Stream ended before the target frame; the decode loop then reports completion at
				// once.
				if (!skipFrame()) break;
				mCurrentFrameIndex++;
			}
	
			System.out.println("Now playing pos " + mCurrentFrameIndex);
			boolean isGainSet = false;

			// Play til out of frames
			while (mayRun()) {
				if (!decodeFrame()) {
					mListener.iJcProgress_complete(mCurrentFrameIndex);
					return;
				}
				mCurrentFrameIndex++;
				mListener.iJcProgress_progress(mCurrentFrameIndex, mFrameCount);
				/* even if the gain was set in the constructor
				 * override now that the line is there
				 */
				if (!isGainSet) {
					setGain(mGain);
					isGainSet=true;
				}
			}
		} catch (final Throwable t) {
			mListener.iJcProgress_exception(t);
		} finally {
			// A decoder that a newer play() replaced leaves the stream and line to that one. Flush
			// before close so samples already queued reach the line.
			if (mayRun()) {
				mAudio.flush();
				close();
			}
		}
	}

	// Decode Audio
	/**
	 * Decodes a single frame.
	 * 
	 * @return true if a frame was decoded, false if there are no more frames to decode.
	 * @throws JavaLayerException
	 */
	private boolean decodeFrame() throws JavaLayerException {
		try {
			final Header h = mBitstream.readFrame();
			if (h == null) return false;
			final SampleBuffer output = (SampleBuffer) mDecoder.decodeFrame(h, mBitstream);
			mAudio.write(output.getBuffer(), 0, output.getBufferLength());
			mBitstream.closeFrame();
		} catch (final RuntimeException ex) {
			// Runtime errors from the decoder reach the caller as a JavaLayerException.
			throw new JavaLayerException("Exception decoding audio frame", ex);
		}
		return true;
	}

	private boolean skipFrame() throws JavaLayerException {
		final Header h = mBitstream.readFrame();
		if (h == null) return false;
		mBitstream.closeFrame();
		return true;
	}

	/**
	 * Synchronized because stop() and the decoder thread's finally can both call it. Each close
	 * has its own catch, so one failure does not skip the rest.
	 */
	private synchronized void close() {
		try {if (mBitstream != null) mBitstream.close();} // null while still counting
		catch (final BitstreamException ex) {}
		try {mBufferedResetStream.close();} 
		catch (final IOException ex) {}
		try {mAudio.close();} 
		catch (final Exception ex) {ex.printStackTrace();}
	}
	
	private boolean mayRun() {
		if (mRunningThread != Thread.currentThread()) return false;
		return true;
	}
}
