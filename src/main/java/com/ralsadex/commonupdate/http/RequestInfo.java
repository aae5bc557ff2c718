/*
 * A mutable description of one HTTP request that HttpHelper reads: a URL, a method (GET unless
 * set), text parameters and file parameters. Text parameters go into the query string for GET or
 * into the form body otherwise. Any file parameter switches a non-GET request to multipart.
 */
package com.ralsadex.commonupdate.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
	protected String url = null;
	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
	public static final String GET = "GET";
	public static final String POST = "POST";

	protected String encoding = DEFAULT_PARAMS_ENCODING;
	protected String method = GET;

	private Map<String, Object> parameters = null;
	private Map<String, File> fileParameter = new HashMap<String, File>();

	public RequestInfo() {
		init();
	}

	public RequestInfo(String url) {
		init();
		this.url = url;
	}

	protected void init() {
		parameters = new HashMap<String, Object>();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * Replaces the whole map; hasParameters treats a null map as no parameters.
	 */
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Empties both maps but keeps url and method, so the object can be reused for the same
	 * endpoint.
	 */
	public void clearParameters() {
		if (parameters != null) {
			parameters.clear();
		}
		if (fileParameter != null) {
			fileParameter.clear();
		}
	}

	public void addParameter(String pname, Object pvalue) {
		parameters.put(pname, pvalue);
	}

	/**
	 * Pairs entries by index, so values must be at least as long as keys.
	 */
	public void addParameter(String[] keys, String[] values) {
		for (int i = 0; i < keys.length; i++) {
			addParameter(keys[i], values[i]);
		}
	}

	/**
	 * A File argument selects this overload over the Object one at compile time, so the file goes
	 * into fileParameter.
	 */
	public void addParameter(String pname, File file) {
		fileParameter.put(pname, file);
	}

	public void addFileParameter(String pname, String filepath) {
		// Empty paths and files that do not exist are skipped silently.
		if (!TextUtils.isEmpty(filepath)) {
			File file = new File(filepath);
			if (file.exists()) {
				fileParameter.put(pname, file);
				Log.i("Request", "addFileParameter");
			}
		}
	}

	public boolean hasParameters() {
		return (parameters != null && parameters.size() > 0);
	}

	public Map<String, File> getFileParameter() {
		return fileParameter;
	}

	public boolean hasFileParameter() {
		return (fileParameter != null && fileParameter.size() > 0);
	}
}
