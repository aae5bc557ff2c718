/*
 * Builds and posts a signed form request for one of five request kinds chosen by the public
 * reqType field, sends it asynchronously with OkHttp, and hands the parsed XML result to a
 * DoHttpListener. doHttp reads the account, terminal, secure code and request fields from the
 * GarnoDex singleton, picks the URL from OceanConfig, and enqueues the call. The callback then
 * goes through processResponseString and parseResponseInfo to onListener, which posts the result
 * through the handler. reqType must be set before doHttp is called. For the pay-methods request, a
 * locally saved copy of the last body stands in when the network gives nothing usable.
 */
package com.garnodex.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garnodex.OceanConfig;
import com.garnodex.GarnoDex;
import com.garnodex.util.CommonUtil;
import com.garnodex.util.EncryptUtil;
import com.garnodex.util.RequestUtil;
import com.garnodex.util.XmlUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GarnoDexDoHttp {
    private static String TAG = "oceanpayment response:";
    /**
     * Must be assigned before doHttp; a null value makes the first compareTo throw
     * NullPointerException.
     */
    public GarnoDex.OceanReqType reqType;
    private DoHttpListener listener;
    /**
     * Created with the Looper of the thread that constructs this object, so listener calls run on
     * that thread rather than on the OkHttp worker thread.
     */
    private Handler handler = new Handler();

    /**
     * errCode is "0000" with respInfo a List<Map<String, Object>>, "1001" for an empty or
     * unparseable body, and "1002" for a network failure; respInfo is null in both error cases.
     */
    public interface DoHttpListener {
        void onFinish(GarnoDex.OceanReqType reqType, Object respInfo, String errCode);
    }

    public GarnoDexDoHttp(DoHttpListener httpListener) {
        listener = httpListener;
    }

    public void doHttp(final Context context) {

        String postUrl = "";
        String signValue = "";
        GarnoDex.getInstance().encodingReqInfo();
        FormBody.Builder formBuilder = null;
        // The signature is SHA-256 over account, terminal, order_number and secure code joined
        // with no separators; for example "A1", "T2", "O3", "S" hash the string "A1T2O3S".
        if(reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeGetPayMethods) == 0) {
            formBuilder = new FormBody.Builder();

            GarnoDex garnoDex = GarnoDex.getInstance();
            StringBuffer value = new StringBuffer();

            value.append(garnoDex.getAccount());
            formBuilder.add("account", CommonUtil.trimToEmpty(garnoDex.getAccount()));

            value.append(garnoDex.getTerminal());
            formBuilder.add("terminal", CommonUtil.trimToEmpty(garnoDex.getTerminal()));

            String order_number = garnoDex.getReqInfoValue("order_number");
            value.append(order_number);
            formBuilder.add("order_number", order_number);

            value.append(garnoDex.getSecureCode());

            EncryptUtil encryptUtil = new EncryptUtil();
            signValue = encryptUtil.getSHA256Encrypt(value.toString());
            formBuilder.add("signValue", signValue);
            postUrl = OceanConfig.getPaymentMethodsURL();
        }else if( reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeDirectPay) == 0) {
            formBuilder = new FormBody.Builder();
            postUrl = OceanConfig.getDirectPayURL();
            // signValue is stored into reqInfo before the loop so it is posted along with every
            // other request field; it also stays in reqInfo afterwards.
            signValue = CommonUtil.getSignValue(GarnoDex.getInstance().getReqInfo(), GarnoDex.OceanSignType.OceanSignTypeDirect);
            GarnoDex.getInstance().setReqInfoValue("signValue", signValue);
            for (Map.Entry<String, String> param : GarnoDex.getInstance().getReqInfo().entrySet()) {
                formBuilder.add(param.getKey(), param.getValue());
            }
        }else if( reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCreateQuickPay) == 0) {
            formBuilder = new FormBody.Builder();
            postUrl = OceanConfig.getCreateQuickPayURL();
            // Same as direct pay but signed with the OceanSignTypeSign rule instead of the direct
            // one.
            signValue = CommonUtil.getSignValue(GarnoDex.getInstance().getReqInfo(), GarnoDex.OceanSignType.OceanSignTypeSign);
            GarnoDex.getInstance().setReqInfoValue("signValue", signValue);
            for (Map.Entry<String, String> param : GarnoDex.getInstance().getReqInfo().entrySet()) {
                formBuilder.add(param.getKey(), param.getValue());
            }
        }else if( reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCheckDirectPay) == 0) {
            postUrl = OceanConfig.getCheckPaymentURL();
            String order_number = GarnoDex.getInstance().getReqInfoValue("order_number");;

            formBuilder = new FormBody.Builder();
            formBuilder.add("account", GarnoDex.getInstance().getAccount());
            formBuilder.add("terminal", GarnoDex.getInstance().getTerminal());
            formBuilder.add("order_number", order_number);
            String account = GarnoDex.getInstance().getAccount();
            String terminal = GarnoDex.getInstance().getTerminal();
            String secureCode = GarnoDex.getInstance().getSecureCode();
            EncryptUtil sha256 = new EncryptUtil();
            // Same four-part concatenation as the pay-methods signature.
            signValue = sha256.getSHA256Encrypt( account  + terminal  + order_number +  secureCode);
            formBuilder.add("signValue", signValue);
        }else if( reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCheckQuickPay) == 0) {
            postUrl = OceanConfig.getCheckQuickPayURL();
            String customer_id = GarnoDex.getInstance().getReqInfoValue("customer_id");;

            formBuilder = new FormBody.Builder();
            formBuilder.add("account", GarnoDex.getInstance().getAccount());
            formBuilder.add("terminal", GarnoDex.getInstance().getTerminal());
            formBuilder.add("customer_id", customer_id);
            String account = GarnoDex.getInstance().getAccount();
            String terminal = GarnoDex.getInstance().getTerminal();
            String secureCode = GarnoDex.getInstance().getSecureCode();
            EncryptUtil sha256 = new EncryptUtil();
            // customer_id takes the place of order_number in both the form and the signed string.
            signValue = sha256.getSHA256Encrypt( account  + terminal  + customer_id +  secureCode);
            formBuilder.add("signValue", signValue);
        }
        Request request = null;
        // formBuilder stays null only when reqType matches none of the branches; a bodyless GET is
        // then built to postUrl, which is still the empty string.
        if (formBuilder == null) {
            request = new Request.Builder()
                    .url(postUrl)
                    .build();
        } else {
            RequestBody formBody = formBuilder.build();
            request = new Request.Builder()
                    .url(postUrl)
                    .post(formBody)
                    .build();
        }
        // A new client is built for each call, with 30-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        // Both callbacks run on an OkHttp background thread, which is why results go through
        // onListener and the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the pay-methods request falls back to the saved copy; if
                // nothing was saved, processResponseString reports "1001".
                if(reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeGetPayMethods) == 0) {
                    String responseString = RequestUtil.readMethodString(context);
                    processResponseString(responseString);
                }else {
                    onListener(reqType, null, "1002");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string; other request types parse it whatever the
                // HTTP status.
                String responseString = response.body().string();

                if(reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeGetPayMethods) == 0) {
                    // An empty pay-methods body or an unsuccessful status is replaced by the saved
                    // copy. Any other body is saved before parsing and becomes the next fallback.
                    if (!response.isSuccessful() || responseString.isEmpty()) {
                        responseString = RequestUtil.readMethodString(context);
                    } else {
                        RequestUtil.writeMethodString(context, responseString);
                    }
                }
                processResponseString(responseString);
            }
            // Any exception from XML parsing becomes "1001" instead of reaching OkHttp.
            private void processResponseString(String responseString) {
                if(responseString != null && !responseString.isEmpty()) {
                    try{
                        List<Map<String, Object>> respInfo = parseResponseInfo(responseString, reqType);
                        onListener(reqType, respInfo, "0000");
                    }catch (Exception e){
                        onListener(reqType, null, "1001");
                        e.printStackTrace();
                    }
                }else {
                    onListener(reqType, null, "1001");
                }
            }

        });
    }

    /**
     * Chooses the XPath by request type: "//method" for pay methods, "//paymentInfo" for the
     * direct-pay check, and "//response" for the rest. Each matched node becomes one map in the
     * returned list.
     */
    public static List<Map<String, Object>> parseResponseInfo(String responseValue, GarnoDex.OceanReqType requestType) throws Exception {
        String xPath = "//response";
        if (requestType == GarnoDex.OceanReqType.OceanReqTypeGetPayMethods) {
            xPath = "//method";
        } else if (requestType == GarnoDex.OceanReqType.OceanReqTypeCheckDirectPay) {
            xPath = "//paymentInfo";
        }
        List<Map<String, Object>> respInfo = XmlUtils.convertNodesFromXml(responseValue, xPath);//解析xml
        Log.v("【respInfo】", respInfo.toString());
        return respInfo;
    }
    /**
     * Does nothing when no listener was given; the final parameters let the posted Runnable
     * capture them.
     */
    private void onListener(final GarnoDex.OceanReqType reqType, final Object respInfo, final String ErrCode) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(reqType, respInfo, ErrCode);
                }
            });

        }
    }

}
