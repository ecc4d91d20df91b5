package jc.jnetplayer.net.request;

/**
 * The types of requests sent to the server.
 */


public enum RequestTypeE {
	/**
	 * Each request subclass passes one of these to RequestA.
	 */
	LOGIN            ,
	DISCONNECT       ,
	LIST_FILES       ,
	FILE_UPLOAD      ,
	FILE_DOWNLOAD      ;
}
