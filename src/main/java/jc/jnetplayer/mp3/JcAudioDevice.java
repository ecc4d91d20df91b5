/*
 * Writes decoded 16-bit samples to a Java Sound line that writeImpl opens on first use, once the
 * decoder's output frequency and channel count are known. A gain set before then waits in mGain
 * until openLine applies it to the started line. flushImpl drains queued audio, closeImpl closes
 * the line, and getPosition gives the played time in milliseconds, or 0 before the first write.
 */
package jc.jnetplayer.mp3;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDeviceBase;

/**
 * Plays the decoded samples through a Java Sound line, opened on the first write with the decoder's
 * output frequency and channels.
 */
public class JcAudioDevice extends AudioDeviceBase {

	private SourceDataLine	mLine;
	private float			mGain	= 1f;

	/**
	 * @param pGain 0..1; applied to the line once it exists
	 */
	public synchronized void setLineGain(final float pGain) {
		this.mGain = pGain;
		if (this.mLine == null || !this.mLine.isControlSupported(FloatControl.Type.MASTER_GAIN)) return;
		final FloatControl c = (FloatControl) this.mLine.getControl(FloatControl.Type.MASTER_GAIN);
		// Linear gain to decibels: 0.5 gives about -6.02 dB and 1 gives 0 dB, while 0 gives
		// negative infinity, which the clamp below turns into the control's minimum.
		final float db = (float) (20 * Math.log10(pGain));
		c.setValue(Math.max(c.getMinimum(), Math.min(c.getMaximum(), db)));
	}

	@Override
	protected void writeImpl(final short[] pSamples, final int pOffs, final int pLen) throws JavaLayerException {
		if (this.mLine == null) openLine();
		final byte[] bytes = new byte[pLen * 2];
		for (int c = 0; c < pLen; c++) {
			final short s = pSamples[pOffs + c];
			// Low byte first, as the little-endian format in openLine requires: 0x1234 is written
			// as 0x34 then 0x12.
			bytes[2 * c] = (byte) s;
			bytes[2 * c + 1] = (byte) (s >>> 8);
		}
		this.mLine.write(bytes, 0, bytes.length);
	}

	private synchronized void openLine() throws JavaLayerException {
		final Decoder d = getDecoder();
		final AudioFormat format = new AudioFormat(d.getOutputFrequency(), 16, d.getOutputChannels(), true, false);
		try {
			final SourceDataLine line = AudioSystem.getSourceDataLine(format);
			line.open(format);
			line.start();
			this.mLine = line;
		} catch (final LineUnavailableException | IllegalArgumentException e) {
			throw new JavaLayerException("Cannot open an audio line for " + format, e);
		}
		setLineGain(this.mGain);
	}

	@Override
	protected void flushImpl() {
		if (this.mLine != null) this.mLine.drain();
	}

	@Override
	protected synchronized void closeImpl() {
		if (this.mLine != null) this.mLine.close();
	}

	@Override
	public int getPosition() {
		return this.mLine == null ? 0 : (int) (this.mLine.getMicrosecondPosition() / 1000);
	}

}
