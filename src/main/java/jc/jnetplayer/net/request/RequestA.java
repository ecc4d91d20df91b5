package jc.jnetplayer.net.request;

import java.io.Serializable;

/**
 * Base class for requests sent to the server.
 */


public abstract class RequestA implements Serializable {
	/**
	 * Requests are serialized for transfer between client and server.
	 */
	private static final long serialVersionUID = 3676871835574914570L;
	//=========================================================================================================

	public final static int NO_SESSION_ID = 0; // session id used before login
	private final int mSessionId;
	private final RequestTypeE mRequestType;
	/**
	 * Stays $INVALID$ until validate() or invalidate() sets a response.
	 */
	private ResponseE mResponse = ResponseE.$INVALID$;
	
		 /**
		  * Package-private, so only subclasses in this package can create requests.
		  */
		 RequestA(final int pSessionId, final RequestTypeE pType) {mSessionId=pSessionId; mRequestType=pType;}
	public int   getSessionId()   {return mSessionId;}
	public RequestTypeE  getRequestType() {return mRequestType;}

	/** Returns the size of the payload to transmit. */
	abstract public long getTransmissionSize();

	/** Marks the request as failed and drops the data it carries. */
	abstract public void invalidate();
	
	/** Marks the request as successful. */
	abstract public void validate();

	/** Returns true only for a SUCCESS response; the default response is $INVALID$. */
	public boolean isOk() {if (mResponse==ResponseE.SUCCESS) return true; return false;}
	/**
	 * True only while no response has been set.
	 */
	public boolean isInvalid() {if (mResponse==ResponseE.$INVALID$) return true; return false;}
	protected void setResponse(final ResponseE pResponse) {mResponse = pResponse;}
	public ResponseE getResponse() {return mResponse;}
}
