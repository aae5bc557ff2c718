/*
 * Wraps an OkHttp response produced by HttpHelper and turns its body into a bean with Gson.
 * HttpHelper sets the response, and callers then read the status code or parse the body. Every
 * failure path logs and yields null instead of throwing.
 */
package com.ralsadex.commonupdate.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralsadex.commonupdate.utils.LogHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class GsonResponse {
	private static final String TAG = LogHelper
			.makeLogTag(GsonResponse.class);
	/**
	 * Null when the request never completed, for example when HttpHelper caught a network
	 * IOException.
	 */
	private Response response;

	protected void setResponse(Response response) {
		this.response = response;
	}

	public int getResponseCode() {
		// -1 marks the no-response case and can never be confused with an HTTP status.
		return response == null ? -1 : response.code();
	}

	public <T> T getGsonBean(Class<T> clz) {
		T bean = null;
		if (response == null) {
			LogHelper.e(TAG, "request fail; response is null!!!");
		} else {
			try {
				if (response.isSuccessful()) {
					// An OkHttp body can be consumed only once, so call getGsonBean at most once
					// per response.
					String result = response.body().string();
					Log.d(TAG, "response.body() : "+result);
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new GsonBuilder().setPrettyPrinting()
								.create();
						bean = gson.fromJson(result, clz);
					} else {
						LogHelper.e(TAG,
								"request success,but the data is null; response: "
										+ response.toString());
					}
				} else {
					LogHelper.e(TAG, "request fail; response: "
							+ response.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
				LogHelper.e(TAG, "request has exception: " + e.getMessage());
			}
		}
		return bean;
	}

	/**
	 * Builds a generic type for Gson: type(List.class, UpdateBean.class) describes
	 * List<UpdateBean>, and the null owner means a top-level raw type.
	 */
	public static ParameterizedType type(final Class raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type getOwnerType() {
				return null;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}
		};
	}
}
