/*
 * Requests the PcMobile code for a serial number. The SN is sent as the single sn field of a JSON
 * body to its endpoint, and the reply is read as PcMobileBean.
 */
package com.ralsadex.usercenter.request;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.model.PcMobileBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PcMobileCodeRequest implements IReqeust {
    private String mSN;

    public PcMobileCodeRequest(@NonNull String sn) {
        mSN = sn;
    }

    @Override
    public String getURL() {
        return RequestParams.PC_MOBILE_CODE;
    }

    @Override
    public Type getGsonType() {
        Type type = new TypeToken<PcMobileBean>() {}.getType();
        return type;
    }

    @Override
    public HashMap<String, String> getUserMap() {

        return null;
    }

    @Override
    public String getJson() {

        // Same body shape as QrCodeRequest, e.g. {"sn":"X1"}; only the URL and the response bean
        // differ.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", mSN);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
