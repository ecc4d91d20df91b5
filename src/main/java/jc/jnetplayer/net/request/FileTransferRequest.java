/*
 * Moves one file, named by its short name, in either direction. The upload constructor reads the
 * whole local file into the buffer, while the download constructor leaves the buffer null for the
 * reply to fill through setBuffer. Both validate and invalidate drop the buffer once the outcome
 * is set.
 */
package jc.jnetplayer.net.request;

import java.io.File;
import java.io.IOException;

import jc.lib.io.files.JcFile;

public class FileTransferRequest extends RequestA {

	public FileTransferRequest(final int pSessionId, final File pLocalFile, final String pShortFileName) throws IOException {
		super(pSessionId, RequestTypeE.FILE_UPLOAD);
		mLocalFile = pLocalFile;
		mShortFileName = pShortFileName;
		// Holds the whole file in memory, so the file's size is the payload size.
		mBuffer = JcFile.loadToByteArr(pLocalFile);
	}
	public FileTransferRequest(final int pSessionId, final String pShortFileName) {
		super(pSessionId, RequestTypeE.FILE_DOWNLOAD);
		mShortFileName = pShortFileName;
	}
	
	private static final long serialVersionUID = 9068042714381744914L;
	//=========================================================================================================

	/** The client's own file: it means nothing to the server and is not sent. */
	private transient File mLocalFile;
	private final String mShortFileName;
	private       byte[] mBuffer;

	public String getShortFileName() {return mShortFileName;}
	
	public byte[] getBuffer() {return mBuffer;}
	public void   setBuffer(final byte[] pBuffer) {mBuffer = pBuffer;}
	
	/**
	 * Throws NullPointerException while the buffer is null, as after download construction,
	 * validate or invalidate.
	 */
	@Override public long getTransmissionSize() {return mBuffer.length;}

	@Override public void invalidate() {
		setResponse(ResponseE.FAILURE);
		mBuffer = null;
		return;
	}

	@Override public void validate() {
		setResponse(ResponseE.SUCCESS);
		mBuffer = null;
		return;
	}
}
