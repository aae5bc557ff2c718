/*
 * Declares the Retrofit endpoints for generic calls, each mapping a relative path or a full URL
 * plus a body, query map or multipart parts onto one HTTP request. Most methods return an RxJava
 * Observable of the raw ResponseBody, so parsing is left to the caller. postSync instead returns a
 * Call, which the caller can execute on its own thread.
 */
package com.ralsadex.tclloginsdk.retrofitlib.servers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseServerApi {
    /**
     * @param path 访问接口名
     * @param body 请求体
     * @return ResponseBody
     */
    @POST("{path}")
    Observable<ResponseBody> post(@Path(encoded = true, value = "path") String path,
                                              @Body RequestBody body,
                                              @QueryMap Map<String, Object> args);

    @GET
    Observable<ResponseBody> get(@Url String url,
                                              @QueryMap Map<String, Object> args);

    /**
     * Unlike post, this PUT takes no query map.
     */
    @PUT("{path}")
    Observable<ResponseBody> put(@Path(encoded = true, value = "path") String path,
                                              @Body RequestBody body);

    /**
     * 文件上传
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @PartMap Map<String, RequestBody> bodyMap);

    /**
     * With encoded = true the path is inserted as given, so any slashes in it stay path
     * separators.
     */
    @POST("{path}")
    Call<ResponseBody> postSync(@Path(encoded = true, value = "path") String path, @Body RequestBody body);

    /**
     * Posts a body to a full URL, with no query map.
     */
    @POST
    Observable<ResponseBody> postUrl(@Url String url, @Body RequestBody passportFormFetchToken);
}
