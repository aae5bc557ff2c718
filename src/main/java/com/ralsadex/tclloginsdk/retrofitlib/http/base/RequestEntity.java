/*
 * Describes one HTTP request: its path, query params, JSON body and method. Instances are made
 * only through the get, post and put factories. None of the factories fills the body map, so it
 * stays null for them.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.base;

import com.ralsadex.tclloginsdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tclloginsdk.retrofitlib.utils.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestEntity {
    public Map<String, Object> body;
    public Map<String, Object> params;
    public String pathUrl;
    //json转化后的请求体
    public String jsonBody;
    public HttpMethod method;

    private RequestEntity(Map<String, Object> body, Map<String, Object> params, String pathUrl, String jsonBody, HttpMethod method) {
        this.body = body;
        this.params = params;
        this.pathUrl = pathUrl;
        this.jsonBody = jsonBody;
        this.method = method;
    }

    private RequestEntity(Map<String, Object> params, String pathUrl, String jsonBody, HttpMethod method) {
        this.params = params;
        this.pathUrl = pathUrl;
        this.jsonBody = jsonBody;
        this.method = method;
    }

    /**
     * GET carries an empty jsonBody string rather than null.
     */
    public static RequestEntity get(String pathUrl, Map<String, Object> params) {
        return new RequestEntity(params, pathUrl, "", HttpMethod.GET);
    }

    public static RequestEntity post(String pathUrl, Map<String, Object> params, String jsonBody) {
        return new RequestEntity(params, pathUrl, jsonBody, HttpMethod.POST);
    }

    /**
     * PUT serializes params into jsonBody and leaves params null, so these values travel in the
     * body, not in the query.
     */
    public static RequestEntity put(String pathUrl, HashMap<String, Object> params) {
        String jsonBody = JsonParseUtil.modeToJson(params);
        return new RequestEntity(null, pathUrl, jsonBody, HttpMethod.PUT);
    }

    /**
     * 请求标识，由pathUrl的md5生成
     */
    public String getRequestId() {
        // Only pathUrl feeds the id, so two entities with the same path but different params get
        // the same id.
        return LoginUtil.md5(pathUrl);
    }

    @Override
    public String toString() {
        return "RequestEntity{" +
                "jsonBody='" + jsonBody + '\'' +
                ", pathUrl='" + pathUrl + '\'' +
                ", body=" + body +
                ", params=" + params +
                ", method=" + method +
                '}';
    }
}
