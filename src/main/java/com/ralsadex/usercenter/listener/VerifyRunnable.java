/*
 * Counts down from the given time to zero, sending each value as arg1 of a handler message one
 * second apart; a time of 3 sends 3, 2, 1 and 0.
 */
package com.ralsadex.usercenter.listener;

import android.os.Handler;
import android.os.Message;

public class VerifyRunnable implements Runnable{
	
	private Handler mHandler;
	private int mTime;
	
	public VerifyRunnable(Handler handler, int time){
		this.mHandler = handler;
		this.mTime = time;
	}
	
	@Override
	public void run() {
		for (int i = mTime; i != -1; i--) {
			Message msg = this.mHandler.obtainMessage();
			msg.arg1 = i;
			this.mHandler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		setNull();
	}
	
	private void setNull(){
		mHandler = null;
	}
}
