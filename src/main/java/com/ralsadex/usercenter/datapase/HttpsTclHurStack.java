/*
 * A Volley HurlStack that gives https connections the socket factory of the client-certificate
 * SSLContext from CInitSslcontex. Other URLs open unchanged. The context is built lazily on the
 * first https connection under a class-wide lock with a second null check. After that, this
 * instance reuses it.
 */
package com.ralsadex.usercenter.datapase;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Title: HttpsTclHurStack Description: 注意 ：TclClient
 * 获取数据之前，如果为https请求，使用客户端证书
 */
public class HttpsTclHurStack extends HurlStack {

	private SSLContext mSslContext = null;

	/**
	 * Used only to reach the assets holding the certificate.
	 */
	private Context mContex = null;

	/**
	 * 
	 * @param ctxforKey
	 *            请使用Applicaiton Context
	 */
	public HttpsTclHurStack(Context ctxforKey) {
		mContex = ctxforKey;
	}

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {

		HttpURLConnection httpsConnection;
		if ("https".equals(url.getProtocol())) {
			if(mSslContext == null)
			{
				// The lock is the class object, but mSslContext is per instance, so each stack
				// builds its own context once.
				synchronized (HttpsTclHurStack.class) {
					if(mSslContext == null)
					{
						mSslContext = CInitSslcontex.GetSslContext(mContex);
					}
				}
			}
			httpsConnection = (HttpURLConnection) url.openConnection();
			if(httpsConnection instanceof HttpsURLConnection)
				((HttpsURLConnection)httpsConnection).setSSLSocketFactory(mSslContext.getSocketFactory());
		} else {
			httpsConnection = (HttpURLConnection) url.openConnection();
		}

		return httpsConnection;
	}

}
