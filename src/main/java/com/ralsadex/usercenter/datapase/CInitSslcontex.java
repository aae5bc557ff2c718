/*
 * Builds a TLS SSLContext that carries the client certificate stored as a PKCS12 file in the app's
 * assets. The file name and password come from ClassP12FileName. The keystore is loaded with that
 * password and turned into key managers by an X509 KeyManagerFactory, and the context is
 * initialised with them. Every exception is caught and printed. The method then logs if the
 * context is null and returns it.
 */
package com.ralsadex.usercenter.datapase;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Title: CInitSslcontex
 * Description: builds a TLS context carrying the bundled client certificate
 */
public class CInitSslcontex
{   

	// tag
	private static String TAG = "UserCenter_OverSeas" + CInitSslcontex.class.getName();
	
	public static SSLContext GetSslContext(Context ctxforKey) {
		SSLContext sslContext = null;
		Log.d(TAG , "init ssl client cer");
		try {
			sslContext = SSLContext.getInstance("TLS");

			KeyStore keyStore = KeyStore.getInstance("PKCS12");

			InputStream keyInput = ctxforKey.getAssets().open(
					ClassP12FileName.getMclientp12name());
			
			// The same password opens the keystore and, in kmf.init below, recovers the private
			// key inside it.
			keyStore.load(keyInput, ClassP12FileName
					.getMclientp12passsword().toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory
					.getInstance("X509");
			kmf.init(keyStore, ClassP12FileName
					.getMclientp12passsword().toCharArray());

			KeyManager[] keyManagers = kmf.getKeyManagers();

			// Only key managers are supplied. Passing null trust managers and null randomness
			// makes SSLContext.init use the platform defaults for checking the server and for
			// random numbers.
			sslContext.init(keyManagers, null, null);

			keyInput.close();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			
		}

		if(sslContext == null)
		{
			Log.e(TAG , "onMainThreadResult sslContext == null ");
		}
		return sslContext;
	}
}
