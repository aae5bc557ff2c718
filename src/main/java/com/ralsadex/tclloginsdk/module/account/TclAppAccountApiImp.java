/*
 * Turns each account operation into an HTTP request sent through the shared HttpManager singleton
 * and routes the response back through a TclCallBack wrapped by HttpResponseHelper.create. POST
 * operations serialize a body map to JSON with JSONObject and send it with a separate parameters
 * map; GET operations send only the parameters map. Most operations come in two overloads, the
 * second forwarding an isEncrypt flag to HttpManager's request. Several operations first write
 * default device and client fields into the caller's map through setDefaultParam, and the
 * access-token bind operation chains a status check before the bind request. The avatar upload
 * skips HttpManager, builds its own OkHttp client on a background thread and reports through
 * UploadProgress.
 */
package com.ralsadex.tclloginsdk.module.account;

import static com.ralsadex.tclloginsdk.module.TclApiPath.*;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.TclApiPath;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclAccountManager;
import com.ralsadex.tclloginsdk.retrofitlib.HttpManager;
import com.ralsadex.tclloginsdk.retrofitlib.http.HttpLog;
import com.ralsadex.tclloginsdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.OkHttpProvider;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tclloginsdk.retrofitlib.upload.UploadFileRequestBody;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/*
 * 第三方与TCL企业账户API接口的对接
 */
public class TclAppAccountApiImp implements ITclAccountManager {

    /**
     * Upload limit in milliseconds, 60000 = 60 seconds; it is read only by uploadHeadpic, which
     * applies it to the connect, write, read and whole-call timeouts.
     */
    private final long timeOut = 60000L;//上传文件时间限制
    //校验access_token对应的绑定关系
    private void checkBindStatusByAccessToken(Map<String, Object> parameters, final TclCallBack<String> checkCallBack, final TclCallBack<?> parentCallBack, boolean isEncrypt) {
        // Issues the access-token bind-status check with checkCallBack as the result handler;
        // callers send the actual bind request from that handler's onSuccess. parentCallBack is
        // kept separate so that a failure to issue the check can still reach the original caller.
        try {
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.get(THIRD_CHECK_BIND_STATUS_BY_AT,
                    parameters), HttpResponseHelper.create(checkCallBack), isEncrypt);
        } catch (Exception e) {
            // parentCallBack may be null, in which case the failure is only printed; otherwise it
            // receives code 4002 with the exception text through formatDataBack, the same form the
            // chained bind request uses when it fails to send.
            if (parentCallBack != null) {
                parentCallBack.formatDataBack(4002, e.toString());
            }
            e.printStackTrace();
        }
    }

    /**
     * Serializes body to JSON text and posts it to AUTOR_QR_CODE_LOGION, passing parameters
     * separately; only the body map becomes JSON.
     */
    @Override
    public void autorQRCodeLogin(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(AUTOR_QR_CODE_LOGION, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            // The exception is printed and the method returns, so callBack is not told of a
            // failure to build or issue the request; most methods below handle errors the same
            // way.
            e.printStackTrace();
        }
    }

    /**
     * Same request as the overload above, with isEncrypt passed as the last argument of
     * HttpManager's request.
     */
    @Override
    public void autorQRCodeLogin(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(AUTOR_QR_CODE_LOGION, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body map as JSON to BIND_INFO, with parameters passed separately to
     * RequestEntity.post.
     */
    @Override
    public void bindInfo(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(BIND_INFO, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of bindInfo; the only difference is the isEncrypt argument forwarded
     * to HttpManager.
     */
    @Override
    public void bindInfo(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(BIND_INFO, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to THIRD_BIND_USER carrying only the parameters map; there is no body for this
     * operation.
     */
    @Override
    public void bindUser(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_USER,
                    parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same GET as above, with isEncrypt forwarded.
     */
    @Override
    public void bindUser(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_USER,
                    parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to THIRD_BIND_USER_BY_VALID_CODE with the parameters map as its only input.
     */
    @Override
    public void bindUserByValidCode(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_USER_BY_VALID_CODE,
                    parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of bindUserByValidCode.
     */
    @Override
    public void bindUserByValidCode(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_USER_BY_VALID_CODE,
                    parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-step bind: the access-token status check runs first, and the GET to
     * THIRD_BIND_USER_BY_AT goes out only from the check's onSuccess, reusing the same parameters
     * map. The check's response payload is ignored; only success or failure decides whether the
     * bind is sent. parameters and callBack are final so the anonymous callback can capture them.
     */
    @Override
    public void bindUserByValidCodeByAccessToken(final Map<String, Object> parameters, final TclCallBack<?> callBack) {
        // The check is sent unencrypted in this overload (last argument false), and callBack is
        // also passed as parentCallBack so a failure to issue the check reaches it.
        checkBindStatusByAccessToken(parameters, new TclCallBack<String>() {
            @Override
            public void onSuccess(String pojo) {
                // The bind request is issued only here, so it is not sent when the check fails or
                // cannot be issued.
                try {
                    HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_USER_BY_AT,
                            parameters), HttpResponseHelper.create(callBack));
                } catch (Exception e) {
                    // A failure to send the bind request is reported to callBack as code 4002 with
                    // the exception text, unlike the plain overloads, which only print it.
                    if (callBack != null) {
                        callBack.formatDataBack(4002, e.toString());
                    }
                    e.printStackTrace();
                }
            }

            // Check failures are passed through unchanged, so the caller sees the check's
            // errorTag, errorCode and errorMsg, not a bind-specific error.
            @Override
            public void onFail(String errorTag, int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorTag, errorCode, errorMsg);
                }
            }
        }, callBack, false);
    }

    /**
     * Encrypted counterpart: the same isEncrypt value applies to both the status check and the
     * bind request.
     */
    @Override
    public void bindUserByValidCodeByAccessToken(final Map<String, Object> parameters, final TclCallBack<?> callBack, boolean isEncrypt) {
        checkBindStatusByAccessToken(parameters, new TclCallBack<String>() {
            @Override
            public void onSuccess(String pojo) {
                try {
                    HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_USER_BY_AT,
                            parameters), HttpResponseHelper.create(callBack), isEncrypt);
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.formatDataBack(4002, e.toString());
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorTag, int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorTag, errorCode, errorMsg);
                }
            }
        }, callBack, isEncrypt);
    }

    /**
     * Posts the body as JSON to THIRD_CHECK_BIND_STATUS; this is a different endpoint from the
     * access-token check used by the private helper, which sends no body.
     */
    @Override
    public void checkBindStatus(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(THIRD_CHECK_BIND_STATUS,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of checkBindStatus.
     */
    @Override
    public void checkBindStatus(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(THIRD_CHECK_BIND_STATUS,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to EXIST_USER, with parameters sent separately.
     */
    @Override
    public void checkExistUser(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(EXIST_USER, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of checkExistUser.
     */
    @Override
    public void checkExistUser(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(EXIST_USER, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to CHECK_QR_CODE_AUTOR.
     */
    @Override
    public void checkQRCodeAutor(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(CHECK_QR_CODE_AUTOR, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of checkQRCodeAutor.
     */
    @Override
    public void checkQRCodeAutor(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(CHECK_QR_CODE_AUTOR, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to CHECK_REFRESH_TOKEN; the body is sent as given, without default
     * fields.
     */
    @Override
    public void checkRefreshToken(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(CHECK_REFRESH_TOKEN, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of checkRefreshToken.
     */
    @Override
    public void checkRefreshToken(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(CHECK_REFRESH_TOKEN, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to CHECK_TOKEN.
     */
    @Override
    public void checkToken(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(CHECK_TOKEN, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of checkToken.
     */
    @Override
    public void checkToken(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(CHECK_TOKEN, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to CHECK_USER_CHECKUSERNAME with the parameters map only.
     */
    @Override
    public void checkUsername(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(CHECK_USER_CHECKUSERNAME,
                    parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of checkUsername.
     */
    @Override
    public void checkUsername(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(CHECK_USER_CHECKUSERNAME,
                    parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to APPLY_BIND_NO_CAPTCHA after writing that JSON to the debug log, so
     * every field in body appears in the log output.
     */
    @Override
    public void applyBindNoCaptcha(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            TclLogUtil.logD("applyBindNoCaptcha", jsonObject.toString());
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(APPLY_BIND_NO_CAPTCHA, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of applyBindNoCaptcha, with the same debug logging of the body.
     */
    @Override
    public void applyBindNoCaptcha(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            TclLogUtil.logD("applyBindNoCaptcha", jsonObject.toString());
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(APPLY_BIND_NO_CAPTCHA, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device and client defaults to body, then posts it as JSON to COMPLETE_REGISTER.
     */
    @Override
    public void completeRegister(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        // This runs before the try block: the caller's map is modified in place, and a null or
        // read-only body throws to the caller instead of being caught and printed.
        setDefaultParam(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(COMPLETE_REGISTER,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of completeRegister, with the same defaults step outside the try
     * block.
     */
    @Override
    public void completeRegister(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        setDefaultParam(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(COMPLETE_REGISTER,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills six fields from the TclAccountSdk singleton, each only when its key is absent; a key
     * present with a null value counts as present and is kept. Example: a body of {channel: "x"}
     * keeps channel "x" and gains osType, osVersion, equipment, clientVersion and deviceModel. The
     * map is changed in place, so it must be non-null and mutable, and the caller sees the added
     * keys.
     */
    private void setDefaultParam(Map<String, Object> body) {
        if (!body.containsKey("channel")) {
            body.put("channel", TclAccountSdk.getInstance().getmChannel());
        }
        if (!body.containsKey("osType")) {
            body.put("osType", TclAccountSdk.getInstance().getOsType());
        }
        if (!body.containsKey("osVersion")) {
            body.put("osVersion", TclAccountSdk.getInstance().getOsVersion());
        }
        if (!body.containsKey("equipment")) {
            body.put("equipment", TclAccountSdk.getInstance().getEquipmentType());
        }
        if (!body.containsKey("clientVersion")) {
            body.put("clientVersion", TclAccountSdk.getInstance().getClientVersion());
        }
        if (!body.containsKey("deviceModel")) {
            body.put("deviceModel", TclAccountSdk.getInstance().getDeviceModel());
        }
    }

    /**
     * Defaults brand to "defaultbrand" and isReturnLink to 0 when the keys are absent, then posts
     * the body as JSON to FORGET_PWD; the defaults are written into the caller's map before the
     * try block.
     */
    @Override
    public void forgetPwd(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        if (!body.containsKey("brand")) {
            body.put("brand", "defaultbrand");
        }
        if (!body.containsKey("isReturnLink")) {
            body.put("isReturnLink", 0);
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(FORGET_PWD,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of forgetPwd with the same two defaults.
     */
    @Override
    public void forgetPwd(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        if (!body.containsKey("brand")) {
            body.put("brand", "defaultbrand");
        }
        if (!body.containsKey("isReturnLink")) {
            body.put("isReturnLink", 0);
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(FORGET_PWD,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to THIRD_BIND_INFO with the parameters map only.
     */
    @Override
    public void getThirdBindInfo(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_INFO,
                    parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of getThirdBindInfo.
     */
    @Override
    public void getThirdBindInfo(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_BIND_INFO,
                    parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to THIRD_USER_INFO with the parameters map only.
     */
    @Override
    public void getThirdUserInfo(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_USER_INFO,
                    parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of getThirdUserInfo.
     */
    @Override
    public void getThirdUserInfo(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_USER_INFO,
                    parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most methods here there is no try/catch, so any exception from building the entity or
     * issuing the request propagates to the caller.
     */
    @Override
    public void getUserInfo(Map<String, Object> parameters, TclCallBack<?> callBack) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(GET_USER_INFO,
                parameters), HttpResponseHelper.create(callBack));
    }

    /**
     * Encrypted counterpart of getUserInfo, also without a try/catch.
     */
    @Override
    public void getUserInfo(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(GET_USER_INFO,
                parameters), HttpResponseHelper.create(callBack), isEncrypt);
    }

    /**
     * Only an encrypted overload exists for this operation; it posts the body as JSON to
     * INTERNAL_LOGIN without calling setDefaultParam, so no device fields are added.
     */
    @Override
    public void internalLogin(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(INTERNAL_LOGIN,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device and client defaults to body outside the try block, then posts it as JSON to
     * LOGIN.
     */
    @Override
    public void login(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        setDefaultParam(body);

        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(LOGIN,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isEncrypt is a boxed Boolean here, unlike the other encrypted overloads, and is forwarded to
     * HttpManager as received.
     */
    @Override
    public void login(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, Boolean isEncrypt) {
        setDefaultParam(body);

        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(LOGIN,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to LOGOUT with the parameters map only.
     */
    @Override
    public void logout(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(LOGOUT, parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of logout.
     */
    @Override
    public void logout(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(LOGOUT, parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same brand and isReturnLink defaults as forgetPwd, written into the caller's map before the
     * try block, then a JSON post to QUICK_FORGET_PWD.
     */
    @Override
    public void quickForgetPwd(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        if (!body.containsKey("brand")) {
            body.put("brand", "defaultbrand");
        }
        if (!body.containsKey("isReturnLink")) {
            body.put("isReturnLink", 0);
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(QUICK_FORGET_PWD,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of quickForgetPwd.
     */
    @Override
    public void quickForgetPwd(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        if (!body.containsKey("brand")) {
            body.put("brand", "defaultbrand");
        }
        if (!body.containsKey("isReturnLink")) {
            body.put("isReturnLink", 0);
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(QUICK_FORGET_PWD,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device defaults to body before the try block, then posts it as JSON to QUICK_LOGIN.
     */
    @Override
    public void quickLogin(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        setDefaultParam(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(QUICK_LOGIN,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of quickLogin.
     */
    @Override
    public void quickLogin(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        setDefaultParam(body);

        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(QUICK_LOGIN,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device defaults to body, then posts it as JSON to QUICK_REGISTER.
     */
    @Override
    public void quickRegister(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        setDefaultParam(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(QUICK_REGISTER,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of quickRegister.
     */
    @Override
    public void quickRegister(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        setDefaultParam(body);

        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(QUICK_REGISTER,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to THIRD_REFRESH_TOKEN with the parameters map only.
     */
    @Override
    public void refreshThirdToken(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_REFRESH_TOKEN, parameters),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of refreshThirdToken.
     */
    @Override
    public void refreshThirdToken(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_REFRESH_TOKEN, parameters),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to REFRESH_TOKEN without adding default fields.
     */
    @Override
    public void refreshToken(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(REFRESH_TOKEN, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of refreshToken.
     */
    @Override
    public void refreshToken(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(REFRESH_TOKEN, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 第三方平台的绑定验证码
    @Override
    public void sendThirdBindCode(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        // Posts the body as JSON to THIRD_SEND_BIND_CODE, with parameters sent separately.
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(THIRD_SEND_BIND_CODE, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of sendThirdBindCode.
     */
    @Override
    public void sendThirdBindCode(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(THIRD_SEND_BIND_CODE, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is a GET with no body, so the device defaults are written into the parameters map
     * itself, before the try block; a null or read-only parameters map throws to the caller.
     */
    @Override
    public void thirdLogin(Map<String, Object> parameters, TclCallBack<String> callBack) {
        setDefaultParam(parameters);
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_LOGIN, parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of thirdLogin with the same defaults written into parameters.
     */
    @Override
    public void thirdLogin(Map<String, Object> parameters, TclCallBack<String> callBack, boolean isEncrypt) {
        setDefaultParam(parameters);
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(THIRD_LOGIN, parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts appId from the SDK client id into parameters unconditionally, replacing any appId the
     * caller set, then adds device defaults. Both steps are inside the try, so a null or read-only
     * map is caught and printed here.
     */
    @Override
    public void thirdLoginByAccessToken(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            parameters.put("appId", TclAccountSdk.getInstance().getClientId());
            setDefaultParam(parameters);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.get(THIRD_LOGIN_BY_AT, parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of thirdLoginByAccessToken with the same appId overwrite and defaults.
     */
    @Override
    public void thirdLoginByAccessToken(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            parameters.put("appId", TclAccountSdk.getInstance().getClientId());
            setDefaultParam(parameters);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.get(THIRD_LOGIN_BY_AT, parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to UPDATE_ACCEPT_PUSH with the parameters map only.
     */
    @Override // 是否接受push
    public void updateAcceptPush(Map<String, Object> parameters, TclCallBack<?> callBack) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(UPDATE_ACCEPT_PUSH, parameters), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of updateAcceptPush.
     */
    @Override
    public void updateAcceptPush(Map<String, Object> parameters, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(UPDATE_ACCEPT_PUSH, parameters), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to UPDATE_PWD, sent without default fields.
     */
    @Override
    public void updatePwd(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_PWD, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of updatePwd.
     */
    @Override
    public void updatePwd(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_PWD, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to UPDATE_PWD_BY_CODE.
     */
    @Override
    public void updatePwdByCode(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_PWD_BY_CODE, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of updatePwdByCode.
     */
    @Override
    public void updatePwdByCode(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_PWD_BY_CODE, parameters, jsonObject.toString()),
                    HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the body as JSON to UPDATE_USER_EXTEND_INFO without adding device defaults, unlike
     * updateUserInfo.
     */
    @Override
    public void updateUserExtendInfo(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_USER_EXTEND_INFO,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of updateUserExtendInfo.
     */
    @Override
    public void updateUserExtendInfo(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_USER_EXTEND_INFO,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device and client defaults to body before the try block, then posts it as JSON to
     * UPDATE_USER_INFO.
     */
    @Override
    public void updateUserInfo(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack) {
        setDefaultParam(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_USER_INFO,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted counterpart of updateUserInfo.
     */
    @Override
    public void updateUserInfo(Map<String, Object> parameters, Map<String, Object> body, TclCallBack<?> callBack, boolean isEncrypt) {
        setDefaultParam(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(UPDATE_USER_INFO,
                    parameters, jsonObject.toString()), HttpResponseHelper.create(callBack), isEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传头像
    @Override
    public void uploadHeadpic(final Map<String, String> parameters, final String headPicFileKey, final File headPicFile, final UploadProgress callBack) {
        // Each call creates its own single-thread executor and returns at once; the URL building,
        // the blocking HTTP call and every UploadProgress callback all run on that executor's
        // thread, not the caller's.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Builds the query string by appending each pair as key=value followed by "&", in
                // the map's iteration order and with keys and values as given. For example,
                // {token=abc, uid=7} gives "...?token=abc&uid=7&" before the trim below.
                StringBuilder sb = new StringBuilder();
                sb.append(TclApiPath.UPDATE_USER_HEADPIC).append("?");
                if (parameters != null) {
                    for (Map.Entry<String, String> param : parameters.entrySet()) {
                        String key = param.getKey();
                        String value = param.getValue();
                        sb.append(key).append("=").append(value).append("&");
                    }
                }
                String url = sb.toString();
                // 去掉末尾多余的 "&"
                int lastAmpersand = url.lastIndexOf("&");
                // lastIndexOf finds the "&" appended after the last pair, and substring removes
                // it, so "...?token=abc&uid=7&" becomes "...?token=abc&uid=7".
                if (lastAmpersand >= 0) {
                    url = url.substring(0, lastAmpersand);
                }

                // 使用RequestBody来封装请求参数
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), headPicFile);
                // The file body is wrapped so that each write reports bytes sent so far, the total
                // length and a done flag to callBack.onProgress. The file part's own content type
                // is the multipart/form-data parsed just above.
                UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(requestFile, new UploadFileRequestBody.UploadBodyListener() {
                    @Override
                    public void onProgress(long currentLength, long totalLength, boolean done) {
                        callBack.onProgress(currentLength, totalLength, done);
                    }
                });

                // 使用MultipartBody.Builder来构建requestBody
                MultipartBody.Builder builder = new MultipartBody.Builder();
                // FORM sets the outer body type to multipart/form-data; the file becomes one part
                // named headPicFileKey, with the file's own name as the filename. The progress
                // wrapper, not the raw file body, is added, so progress follows the bytes actually
                // written.
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart(headPicFileKey, headPicFile.getName(), uploadFileRequestBody);
                MultipartBody requestBody = builder.build();

                // A fresh client is built for each upload, independent of HttpManager, so these
                // timeouts and this logging apply only to the upload.
                OkHttpClient okClient;
                //先创建一个 OKHttpClient
                OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
                //设置超时时间
                okBuilder.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
                // Connect, write and read each get 60 seconds per operation, while callTimeout
                // caps the entire call at 60 seconds; an upload whose total transfer takes longer
                // fails with an IOException even if every single write is fast.
                okBuilder.writeTimeout(timeOut, TimeUnit.MILLISECONDS);
                okBuilder.readTimeout(timeOut, TimeUnit.MILLISECONDS);
                okBuilder.callTimeout(timeOut, TimeUnit.MILLISECONDS);

                // Limits the connections this client may use to the spec list returned by
                // OkHttpProvider.
                okBuilder.connectionSpecs(OkHttpProvider.getTLSConnectionSpecList());

                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLog());
                // HEADERS level logs request and response lines and headers but not bodies, so the
                // file bytes and the response text are not written by this interceptor.
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                okBuilder.addInterceptor(httpLoggingInterceptor);

                okClient = okBuilder.build();

                //构建请求
                Request.Builder requestBuilder = new Request.Builder();
                // Request.Builder.url(String) throws IllegalArgumentException for a URL that is
                // not http or https; that happens outside the try, so it ends run() without any
                // UploadProgress callback.
                requestBuilder.url(url);
                requestBuilder.post(requestBody);
                Request request = requestBuilder.build();

                // A missing or unreadable file only fails when the body is written during execute,
                // so it arrives here as an IOException and goes to onFailed.
                try {
                    //执行请求, 返回响应
                    Response response = okClient.newCall(request).execute();
                    // Logs the status code at debug level before the success test.
                    TclLogUtil.logD("upload", "sendPicMessage response.code() = " + response.code());
                    //判断当前的请求是否成功
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        // string() reads the whole response body into memory; an IOException while
                        // reading it is caught below and reported through onFailed.
                        String result = response.body().string();
                        // The raw response text is passed to onSuccess unparsed; interpreting it
                        // is left to the UploadProgress implementation.
                        callBack.onSuccess(result);
                        TclLogUtil.logD("upload", "sendPicMessage response result = " + result);
                    } else {
                        // The same response.message() value is used as the Throwable message and as the
                        // second argument.
                        callBack.onFailed(new Throwable(response.message()), response.message());
                    }
                } catch (IOException e) {
                    // Timeouts, network errors and file read errors all end here; onFailed
                    // receives the exception and its message, and getMessage may return null.
                    e.printStackTrace();
                    callBack.onFailed(e, e.getMessage());
                }

            }
        });

    }

}
