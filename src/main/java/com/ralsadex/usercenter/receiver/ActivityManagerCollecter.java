/*
 * Static flag, read by the connectivity receiver to skip updates while backgrounded.
 */
package com.ralsadex.usercenter.receiver;

public class ActivityManagerCollecter {
	
	// 应用是否有Activity处于前台
	public static boolean hasActivityTopWindow = false;
}
