/*
 * Waits about 61 seconds in the background, sleeping one second for each value from 60 down to 0,
 * and returns null.
 */
package com.ralsadex.usercenter.listener;

import com.ralsadex.usercenter.tclthread.TclThread;

public class VerifyRunnableThread extends TclThread<Integer>{

	@Override
	public Integer onDoInBackground() {
		for (int i = 60; i != -1; i--) {
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
