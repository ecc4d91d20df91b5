/*
 * Carries a LIST_FILES request for a session and, on return, the sorted set of file names;
 * invalidate clears that set and sets FAILURE, while validate only sets SUCCESS.
 */
package jc.jnetplayer.net.request;

import java.util.TreeSet;

public class FileListRequest extends RequestA {
	
	public FileListRequest(final int pSessionId) {super(pSessionId, RequestTypeE.LIST_FILES);}
	
	private static final long serialVersionUID = -3400543538700715168L;
	//=========================================================================================================
	
	private TreeSet<String> mFileSet;
    public void setFileSet(final TreeSet<String> pFileSet) { this.mFileSet = pFileSet; }	

    public TreeSet<String> getFileSet() { return mFileSet; }
    
	/**
	 * Reports zero even when a file set is present, so the set never counts toward the payload
	 * size.
	 */
	@Override public long getTransmissionSize() {return 0;}

	@Override public void invalidate() {
		setFileSet(null);
		setResponse(ResponseE.FAILURE);
		return;
	}

	@Override
	public void validate() {setResponse(ResponseE.SUCCESS);}
	
}
