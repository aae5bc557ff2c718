/*
 * Lists the request verbs that a request builder can choose between.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.base;

/**
 * 请求方式。POSTURL posts the JSON body to the path without query parameters.
 */
public enum HttpMethod {
    GET,
    POST,
    POSTURL,
    PUT
}
