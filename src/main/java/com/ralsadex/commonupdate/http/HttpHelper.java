/*
 * Executes a RequestInfo synchronously on a shared OkHttpClient and returns either the raw
 * Response or one wrapped in GsonResponse. The static entry points go through the lazily created
 * singleton and pick a request builder by method and by whether files are attached. They run the
 * call on the caller's thread, so callers must already be off the main thread. Network failures
 * are logged and returned as null, not thrown.
 */
package com.ralsadex.commonupdate.http;

import android.util.Log;

import com.ralsadex.commonupdate.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {

	public static final String TAG = LogHelper.makeLogTag(HttpHelper.class);
	private static HttpHelper mInstance;
	private OkHttpClient mOkHttpClient;

	private HttpHelper() {
		// Connects and writes time out after 15 s and reads after 30 s; a timeout surfaces as an
		// IOException caught in _invoke.
		mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS).build();
	}

	private static HttpHelper getInstance() {
		if (mInstance == null) {
			synchronized (HttpHelper.class) {
				if (mInstance == null) {
					mInstance = new HttpHelper();
				}
			}
		}
		return mInstance;
	}

	public static Response invoke(RequestInfo requestInfo) {
		return getInstance()._invoke(requestInfo);
	}

	public static GsonResponse invokeGsonResponse(final RequestInfo requestInfo) {
		GsonResponse response = new GsonResponse();
		response.setResponse(getInstance()._invoke(requestInfo));
		return response;
	}

	private Response _invoke(RequestInfo requestInfo) {
		Request mRequest = null;
		// Only the exact string GET builds a query URL; any other method is sent as POST, as
		// multipart when files are attached.
		if (RequestInfo.GET.equals(requestInfo.getMethod())) {
			mRequest = buildGetRequest(requestInfo);
		} else {
			if (requestInfo.hasFileParameter()) {
				mRequest = buildMultipartRequest(requestInfo);
			} else {
				mRequest = buildPostRequest(requestInfo);
			}
		}
		return _invoke(mRequest);
	}

	private Response _invoke(Request mRequest) {
		Response mResponse = null;
		if (null != mRequest) {
			Log.v(TAG, "http request:" + mRequest.toString());
			try {
				Call call = mOkHttpClient.newCall(mRequest);
				// Blocking call; the caller owns the returned Response and must close its body.
				mResponse = call.execute();
			} catch (IOException e) {
				LogHelper.e(TAG, "http or https error： " + e.getMessage());
				e.printStackTrace();
			}
		}
		return mResponse;
	}

	private Request buildGetRequest(RequestInfo requestInfo) {
		String serviceUrl = requestInfo.getUrl();
		if (requestInfo.hasParameters()) {
			// Values are appended without URL encoding and in HashMap order. For base U with {a=1,
			// b=2}, tempParams becomes &a=1&b=2, substring(1) drops the first &, and the result is
			// U?a=1&b=2.
			serviceUrl += "?";
			String tempParams = "";
			for (String key : requestInfo.getParameters().keySet()) {
				tempParams += "&" + key + "="
						+ requestInfo.getParameters().get(key);
			}
			tempParams = tempParams.substring(1);
			serviceUrl += tempParams;
		}
		return new Request.Builder().url(serviceUrl).build();
	}

	private Request buildPostRequest(RequestInfo requestInfo) {
		FormBody.Builder builder = new FormBody.Builder();
		if (requestInfo.hasParameters()) {
			Map<String, Object> parameters = requestInfo.getParameters();
			for (String key : parameters.keySet()) {
				// FormBody form-encodes each value's toString().
				builder.add(key, parameters.get(key).toString());
			}
		}
		RequestBody requestBody = builder.build();
		return new Request.Builder().url(requestInfo.getUrl())
				.post(requestBody).build();
	}

	private Request buildMultipartRequest(RequestInfo requestInfo) {
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		if (requestInfo.hasParameters()) {
			Map<String, Object> parameters = requestInfo.getParameters();
			for (String key : parameters.keySet()) {
				// Text fields become parts with no media type, each named by its key.
				builder.addPart(
						Headers.of("Content-Disposition", "form-data; name=\""
								+ key + "\""),
						RequestBody.create(null, parameters.get(key).toString()));
			}
		}
		if (requestInfo.hasFileParameter()) {
			Map<String, File> fileParameter = requestInfo.getFileParameter();
			for (String key : fileParameter.keySet()) {
				File file = fileParameter.get(key);
				String fileName = file.getName();
				// The media type comes from the file name through getMimeType.
				RequestBody fileBody = RequestBody.create(
						MediaType.parse(getMimeType(fileName)), file);
				builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"" + key + "\"; filename=\""
								+ fileName + "\""), fileBody);
			}
		}
		RequestBody requestBody = builder.build();
		return new Request.Builder().url(requestInfo.getUrl())
				.post(requestBody).build();
	}

	/**
	 * Looks the name up in the JDK file-name map; a name the map does not know gets
	 * application/octet-stream.
	 */
	private static String getMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	public interface OnDownloadListener {
		/**
		 * 下载成功
		 */
		void onDownloadSuccess();

		/**
		 * @param progress
		 *            下载进度
		 */
		void onDownloading(int progress);

		/**
		 * 下载失败
		 */
		void onDownloadFailed();
	}

}
