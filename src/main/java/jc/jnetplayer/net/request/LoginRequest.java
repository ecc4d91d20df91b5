/*
 * Sends a user name and password hash under NO_SESSION_ID and carries back the session id that
 * setNewSessionId stores; validate and invalidate only set the response.
 */
package jc.jnetplayer.net.request;

public class LoginRequest extends RequestA {
	
	public LoginRequest(final String pUserName, final String pPasswordHash) {
		super(NO_SESSION_ID, RequestTypeE.LOGIN);
		mUserName     = pUserName;
		mPasswordHash = pPasswordHash;
	}
	
	private static final long serialVersionUID = -6018913834527524960L;
	//=========================================================================================================
	
	private final String mUserName;
    private final String mPasswordHash;
    /**
     * Starts at 0, equal to NO_SESSION_ID, until setNewSessionId is called.
     */
    private int mNewSessionId;
	
	public String getUserName() {return mUserName;}
	public String getPasswordHash() {return mPasswordHash;}
	
	public void setNewSessionId(final int pSessionId) {mNewSessionId=pSessionId;}
	/** if not logged in (NO_SESSION) returns NO_SESSION */
	public int getNewSessionId() {return mNewSessionId;}

	@Override public long getTransmissionSize() {return 0;}

	@Override public void invalidate() {
		setResponse(ResponseE.FAILURE);
		return;
	}

	@Override
	public void validate() {setResponse(ResponseE.SUCCESS);}

}
