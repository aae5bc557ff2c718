package com.ralsadex.usercenter.util.neterror;

/**
 * Handles an error code and optional description; each method returns a boolean flag.
 */
public interface NetErrorDispose {
	
	/**
	 * @param errorCode: Error code
	 * @param err : Error description
	 *Dealing with some non capture error
	 */
	public boolean extremeUncatchError(int errorCode,String err);
	
	/**
	 * @param errorCode: Error code
	 * Others error
	 */
	public boolean otherError(int errorCode);

}
