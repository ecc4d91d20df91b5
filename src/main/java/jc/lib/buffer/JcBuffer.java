/*
 * Static create() methods return bare arrays (204,800 bytes by default). An instance pairs a fixed
 * array with a used-byte count that stays UNUSED (-1) until setUsedBytes is called.
 */
package jc.lib.buffer;

public class JcBuffer {

	public static final int UNUSED = -1;
	public static final int BUFFER_SIZE = 200 * 1024; // 200KB

	public static byte[] create(final int pSize) {
		return new byte[pSize];
	}

	public static byte[] create() {
		return new byte[BUFFER_SIZE];
	}

	public final int mSize;
	public final byte[] mBuffer;

	private int mUsedBytes;

	public JcBuffer(int pSizeBytes) {

		mUsedBytes = UNUSED;
		mSize = pSizeBytes;
		mBuffer = new byte[pSizeBytes];
	}

	public int getSize() {
		return mSize;
	}

	public byte[] getBuffer() {
		return mBuffer;
	}

	public boolean isUsed() {

		if (mUsedBytes != UNUSED) return true;
		return false;
	}

	/**
	 * Accepts 0 through mSize inclusive; with mSize 10, the value 10 passes and 11 throws.
	 */
	public void setUsedBytes(int pBytesUsed) {

		if (pBytesUsed < 0 || pBytesUsed > mSize) throw new IllegalArgumentException(pBytesUsed+" exceeds range [0,1-"+mSize+"]");
		mUsedBytes = pBytesUsed;
	}

	public int getUsedBytes() {
		return mUsedBytes;
	}
}
