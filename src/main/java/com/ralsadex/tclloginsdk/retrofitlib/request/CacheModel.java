/*
 * Holds a cached HTTP response as two raw byte arrays, one for the headers and one for the body,
 * plus an int type. Both constructors only store what they are given, and the two-argument one
 * leaves type at 0.
 */
package com.ralsadex.tclloginsdk.retrofitlib.request;

/**
 * 缓存体
 */

public class CacheModel {
    /**
     * 返回体的头部
     */
	private byte[] headers;
    /**
     * 返回体
     */
	private byte[] responseData;
	private int type;
    public byte[] getHeaders() {
        return headers;
    }
    
    public CacheModel(){
    	super();
    }
    public CacheModel(byte[] headers, byte[] responseData){
    	this.headers = headers;
    	this.responseData = responseData;
    }

    public byte[] getResponseData() {
        return responseData;
    }


	public int getType() {
		return type;
	}

	public void setHeaders(byte[] headers) {
		this.headers = headers;
	}

	public void setResponseData(byte[] responseData) {
		this.responseData = responseData;
	}

	public void setType(int type) {
		this.type = type;
	}

    


}
