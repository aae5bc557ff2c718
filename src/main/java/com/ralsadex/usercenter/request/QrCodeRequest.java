/*
 * Requests QR code data for a serial number, sending {"sn":...} as a JSON body and reading the
 * reply as QrCodeBean.
 */
package com.ralsadex.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.QrCodeBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeRequest implements IReqeust {

    private String mSN;

    public QrCodeRequest(String sn) {
        mSN = sn;
    }

    @Override
    public String getURL() {
        return RequestParams.QR_CODE;
    }

    @Override
    public Type getGsonType() {
        Type type = new TypeToken<QrCodeBean>(){}.getType();
        return type;
    }

    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }

    @Override
    public String getJson() {
        // A new JSONObject is built on each call, so the body always reflects the stored SN.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", mSN);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
