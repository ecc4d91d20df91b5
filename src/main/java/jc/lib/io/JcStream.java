package jc.lib.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class JcStream {

	public static final int END_OF_FILE = -1;

	public static Object loadObjectFromFile(final String pFileName) throws IOException, ClassNotFoundException {
		try (final FileInputStream	fis = new FileInputStream(pFileName);
			final ObjectInputStream	ois = new ObjectInputStream(fis)) {
			return ois.readObject();
		}
	}

	/**
	 * ObjectOutputStream writes its stream header in its constructor, so the file is created or
	 * truncated and written to before writeObject runs.
	 */
	public static void saveObjectToFile(final String pFileName, final Object pObject) throws IOException {
		// Resources close in reverse order: oos first flushes its buffered bytes into fos.
		// Closing fos first would leave them unwritten.
		try (final FileOutputStream	fos = new FileOutputStream(pFileName);
			final ObjectOutputStream	oos = new ObjectOutputStream(fos)) {
			oos.writeObject(pObject);
		}
	}

	public static String readAllToString(final InputStream pInputStream) throws IOException {
		return JcInputStream.readAllToString(pInputStream);
	}

	public static byte[] readAllToByteArray(final InputStream pInputStream) throws IOException {
		return JcInputStream.readAllToByteArray(pInputStream);
	}

	/**@param pListener - may be null
	 * @return a new transfer. if pAutoStart is true, the transfer will have started already. if False, you must manually start the transfer by calling JcStreamTransfer.start()
	 */
	public static JcStreamTransfer transfer(final InputStream pIn, final OutputStream pOut, final int pNotifyBytes, final JcStreamTransfer.IJcStreamTransferListener pListener, final boolean pAutoStart, final boolean pAutoClose, final boolean pFlushOften) {
		// A null listener is replaced by an empty adapter inside the transfer, so callers may pass
		// null.
		return new JcStreamTransfer(pIn, pOut, pNotifyBytes, pListener, pAutoStart, pAutoClose, pFlushOften);
	}



}
