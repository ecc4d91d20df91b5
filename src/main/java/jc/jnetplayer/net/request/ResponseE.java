/*
 * Outcomes a request can hold; $INVALID$ is the default until validate or invalidate sets one.
 */
package jc.jnetplayer.net.request;

public enum ResponseE {
	$INVALID$          ,
	SUCCESS            ,
	FAILURE            ,
	LOGIN_FAIL         ,
	LOGIN_SUCCESS      ,
	DOWNLOAD_FILE_OK   ,
	DOWNLOAD_FILE_FAIL ,
	LIST_FILES_OK      ,
	LIST_FILES_FAIL    ,
	UPLOAD_FILE_OK     ,
	UPLOAD_FILE_FAIL   ;
	
}
