/*
 * Sends signed HTTP requests for the SDK on a shared pool of five threads and reports the outcome
 * through callbacks. requestAbbrSeverHost picks a host by environment, puts clientId and abbr into
 * a parameter map and hands it to getRequest. getRequest adds identity, timestamp, nonce and a
 * SHA-256 signature from SdkSignUtil as headers, then runs the call on the pool. A JSON body with
 * "status" 1 goes to HttpRespondObjectResult.addTask, and every other outcome calls
 * onAfterViewAction and then onFailure. postRequest is a JSON POST variant that reads code,
 * message and data and reports through RequestCallBack. Callbacks run on pool threads, not on the
 * caller's thread.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.TclApiPath;
import com.ralsadex.tclloginsdk.retrofitlib.constant.EnvironmentType;
import com.ralsadex.tclloginsdk.retrofitlib.exception.ExceptionHandle;
import com.ralsadex.tclloginsdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tclloginsdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.OkHttpProvider;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondObjectResult;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网络请求工具，存放通用的与sdk有关的请求，如获取区域服务地址等
 */
public class CommonHttpUtils {

  private static final String KEY_ACCESS_LANGUAGE = "Accept-Language";
  /**
   * Shared by every request made through this instance; at most five calls run at once and further
   * ones wait in the pool's queue.
   */
  private ExecutorService executors            = Executors.newFixedThreadPool(5);
  private static final String KEY_CODE         = "code";
  private static final String MESSAGE          = "message";
  private static final String KEY_DATA         = "data";
  private        String TAG                    = CommonHttpUtils.class.getSimpleName();
  private static CommonHttpUtils commonHttpUtils;

  /**
   * Returns the shared instance, creating it on the first call.
   */
  public static CommonHttpUtils getInstance() {

    if (commonHttpUtils == null) {
      synchronized (CommonHttpUtils.class) {
        commonHttpUtils = new CommonHttpUtils();
      }
    }
    return commonHttpUtils;
  }

  /**
   * 请求参数进行通用的封装处理
   */
  private void getRequest(String url, HashMap<String, Object> filed, final HttpRespondResult result) {
    // HttpUrl.parse returns null for a malformed or non-http(s) URL, so the failure throws
    // NullPointerException on the caller's thread before anything is queued.
    HttpUrl.Builder httpBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();

    if (filed != null) {
      for (String key : filed.keySet()) {
        // Each value is cast to String, so a non-String value throws ClassCastException here.
        httpBuilder.addQueryParameter(key, (String) filed.get(key));
      }
    }
    HashMap<String, String> heads  = new HashMap<>();
    String                  timeStr = String.valueOf(System.currentTimeMillis());
    // A fresh random nonce plus the millisecond timestamp makes every request's signature differ,
    // even for identical parameters.
    String                  nonce   = UUID.randomUUID().toString();
    heads.put("clientId", String.valueOf(TclAccountSdk.getInstance().getClientId()));
    heads.put("tclSdk", "tcl-sdk-java");
    heads.put("none", nonce);
    heads.put("timestamp", timeStr);
    // The signature covers the same query map plus clientId, tclSdk, none and timestamp, so these
    // header names and values must match the keys SdkSignUtil adds.
    heads.put("sdkSign", SdkSignUtil.getSHA256SdkSign(nonce, timeStr, filed));
    heads.put("sdkSignType", "SHA256");
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(httpBuilder.build());
    requestBuilder.get();
    requestBuilder.headers(Headers.of(heads));
    Request request = requestBuilder.build();

    // Everything below runs on a pool thread, so result callbacks never run on the thread that
    // called getRequest.
    executors.execute(() -> {
      try {
        Response response = OkHttpProvider.obtainClient().newCall(request).execute();
        if (response.isSuccessful()) {
          String body = Objects.requireNonNull(response.body()).string();
          JSONObject jsonObject = new JSONObject(body);
          // Success needs a "status" field equal to 1; for example {"status":0,"msg":"x"} fails
          // with code 0 and message "x", and the raw body is attached to the error.
          if (jsonObject.has("status")) {
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            if (status != 1) {
              ResponseThrowable e = new ResponseThrowable(null, status);
              e.setMessage(msg);
              e.setJsonData(body);
              // On each failure path onAfterViewAction is called before onFailure.
              result.onAfterViewAction();
              result.onFailure(e);
              return;
            }

            // On success only an HttpRespondObjectResult receives the body; other result types get
            // no success call from here.
            if (result instanceof HttpRespondObjectResult) {
              ((HttpRespondObjectResult) result).addTask(body);
            }
          } else {
            // A 2xx body without "status" is reported as code 1000 through ExceptionHandle.
            ResponseThrowable e = new ResponseThrowable(null, 1000);
            result.onAfterViewAction();
            result.onFailure(ExceptionHandle.handleException(e));
          }
        } else {
          // A non-2xx response passes its HTTP status code through ExceptionHandle.
          ResponseThrowable e = new ResponseThrowable(null, response.code());
          result.onAfterViewAction();
          result.onFailure(ExceptionHandle.handleException(e));
        }

      } catch (Exception e) {
        // Catches IO failures, JSON parse errors and a null body alike, and reports each through
        // ExceptionHandle.
        TclLogUtil.logD(TAG, "request error: " + e);
        result.onAfterViewAction();
        result.onFailure(ExceptionHandle.handleException(e));
      }
    });

  }

  /**
   * post request
   *
   * @param url         url
   * @param requestBody body
   * @param callback    requestCallBack
   */
  private void postRequest(String url, String requestBody, final RequestCallBack callback) {
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    // Locale.toString uses an underscore form such as "en_US".
    requestBuilder.header(KEY_ACCESS_LANGUAGE, Locale.getDefault().toString());
    requestBuilder.post(RequestBody.create(MediaType.parse("application/json"), requestBody));
    final Request request = requestBuilder.build();

    executors.execute(new Runnable() {
      @Override
      public void run() {
        try {
          Response response = OkHttpProvider.obtainClient().newCall(request).execute();

          if (response.isSuccessful()) {
            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            // optInt returns 0 when "code" is absent, so such a body takes the success branch.
            int code = jsonObject.optInt(KEY_CODE);
            String message = jsonObject.optString(MESSAGE);
            // optString gives "" when "data" is absent and gives a nested object as its JSON text.
            String data = jsonObject.optString(KEY_DATA);
            TclLogUtil.logD(TAG, "body:" + body);
            TclLogUtil.logD(TAG, "code:" + code);
            if (code == 0) {
              if (callback != null) {
                callback.onSuccess(data);
              }
            } else {
              if (callback != null) {
                callback.onFailed(message, code);
              }
            }
          }

        } catch (Exception e) {
          TclLogUtil.logD(TAG, "request error: " + e);
          if (callback != null) {
            // Exceptions are reported as code -1 with the exception message, which may be null.
            callback.onFailed(e.getMessage(), -1);
          }
        }
      }
    });

  }

  /**
   * 按环境请求区域服务地址
   *
   * @param clientId
   * @param countryCode
   * @param type
   * @param back
   */
  public void requestAbbrSeverHost(String clientId, String countryCode, EnvironmentType type,
                                   TclCallBack<?> back) {

    String defaultUrl;
    // Only TEST selects the test host; every other environment type uses the production host.
    if (type == EnvironmentType.TEST) {
      defaultUrl = "https://account-sg-test.example" + TclApiPath.GET_REGION_INFO;
    } else {
      defaultUrl = "https://account-sg.example" + TclApiPath.GET_REGION_INFO;

    }
    TclLogUtil.logD(TAG, "defaultUrl:" + defaultUrl);
    HashMap<String, Object> params = new HashMap<>();
    params.put("clientId", clientId);
    params.put("abbr", countryCode);
    // HttpResponseHelper.create adapts the public callback to the HttpRespondResult that
    // getRequest reports to.
    getRequest(defaultUrl, params, HttpResponseHelper.create(back));


  }


  /**
   * http请求回调
   *
   * @param <T>
   */
  public interface RequestCallBack<T> {

    /**
     * 请求成功回调
     *
     * @param data
     */
    void onSuccess(T data) throws JSONException;

    /**
     * 请求失败回调
     *
     * @param error
     * @param code
     */
    void onFailed(String error, int code);
  }

}
