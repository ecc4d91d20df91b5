package jc.lib.io;

import java.io.IOException;
import java.io.InputStream;

public class JcInputStream {

	/**
	 * Reads to the end of the stream and decodes in the platform default charset.
	 */
	public static String readAllToString(final InputStream pInputStream) throws IOException {
		return new String(readAllToByteArray(pInputStream));
	}

	public static byte[] readAllToByteArray(final InputStream pInputStream) throws IOException {
		return pInputStream.readAllBytes();
	}

}
