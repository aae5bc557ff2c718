/*
 * A TclThread that computes the request's JSON body in onDoInBackground. Per the class
 * description, it then posts that body from onMainThreadResult through
 * VolleyDownLoadUtils.postJsonFromServer, using the URL, Gson type, listener and cache flag stored
 * by the constructor.
 */
package com.ralsadex.usercenter.datapase;

import com.ralsadex.usercenter.tclthread.TclThread;

/**
 * Builds the request body in the background, then posts it on the main thread.
 */
public class GetJsonThread extends TclThread<String> {

    private static String TAG = "UserCenter_OverSeas" + GetJsonThread.class.getName();

	private IReqeust mReqeust = null;

	private IDataNotifyListener mListener = null;

	private boolean mIsCache = false;

	public GetJsonThread(IReqeust request, IDataNotifyListener listener,
			boolean isCache) {
		this.mReqeust = request;

		this.mListener = listener;

		this.mIsCache = isCache;
	}

	@Override
	public String onDoInBackground() {
		return this.mReqeust.getJson();
	}

	@Override
	public void onMainThreadResult(String paramsBody) {
		VolleyDownLoadUtils.postJsonFromServer(this.mReqeust.getURL(), this.mReqeust.getGsonType(),
				this.mListener, paramsBody, this.mIsCache);
	}
}
