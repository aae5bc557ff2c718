/*
 * Static helpers for the account screens: a connectivity check, a reversible chained XOR over byte
 * arrays, the shared request parameters, removal of empty map entries, one reused toast, and
 * conversion of register and third-party-login responses into UserInfo. Both converters mark the
 * result as logged in with loginState "1". Both also store an empty email, phone or avatar as "".
 */
package com.ralsadex.usercenter.baseapi.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsadex.uicompat.CompatToast;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.ThirdLoginBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonUtils {
    /**
     * One toast is kept and reused for every call, so a new message replaces the text of the toast
     * already showing instead of stacking a second one.
     */
    private static Toast toast;
    private static final String TAG = "" + CommonUtils.class.getName();

    /**
     * Returns true as soon as any network reported by ConnectivityManager is both available and
     * connected. A null context, application context, manager or network list yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return false;
        }

        ConnectivityManager connManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager == null) {
            return false;
        }

        NetworkInfo[] allNetworkInfo = connManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (NetworkInfo info : allNetworkInfo) {
                if (info.isAvailable() && info.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works in place and returns the same array. Each byte is XORed with the previous encoded
     * byte, and the first byte with 0x12. For {0x01, 0x02}: 0x01^0x12 = 0x13, then 0x02^0x13 =
     * 0x11, giving {0x13, 0x11}.
     */
    public static byte[] xorEncode(byte[] bs) {
        if (bs == null) {
            return null;
        }

        byte key = 0x12;
        int length = bs.length;
        for (int i = 0; i < length; i++) {
            bs[i] = (byte) (bs[i] ^ key);
            key = bs[i];
        }

        return bs;
    }

    /**
     * Undoes xorEncode in place by walking from the end and XORing each byte with its
     * still-encoded predecessor, then the first byte with 0x12. The backward order matters because
     * bs[i-1] must not yet be decoded. {0x13, 0x11} becomes 0x02 at index 1 (0x11^0x13) and then
     * 0x01 at index 0. Expects at least one byte.
     */
    public static byte[] xorDecode(byte[] bs) {
        if (bs == null) {
            return null;
        }

        int length = bs.length;
        int i;
        for (i = length - 1; i > 0; i--) {
            bs[i] = (byte) (bs[i] ^ bs[i - 1]);
        }
        bs[0] = (byte) (bs[0] ^ 0x12);

        return bs;
    }


    /**
     * 构造请求的公共参数
     *
     * @return params Map
     */
    public static Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>(6);
        // osType is 7 when PlatformInfo reports isAmati, otherwise 8.
        params.put("osType", PlatformInfo.getInstance().isAmati() ? 7 : 8);
        params.put("osVersion", PlatformInfo.getInstance().systemVersion());
        params.put("equipment", 1);
        params.put("clientVersion", PlatformInfo.getInstance().appVersionName());
        params.put("clientType", PlatformInfo.getInstance().clientType());
        return params;
    }

    /**
     * 移除HashMap里的值为null 或 空字符串的键值对
     *
     * @param map：带移除键值对的HashMap
     */
    public static void removeEmptyValues(Map<String, Object> map) {
        if (map != null) {
            // Entries are removed through the iterator so the map can be changed while it is
            // walked. Only null values and empty String values are dropped: {"a": null, "b": "",
            // "c": 0} ends as {"c": 0}.
            for (Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, Object> entry = iter.next();
                if (entry.getValue() == null) {
                    iter.remove();
                } else if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        iter.remove();
                    }
                }
            }
        }
    }



    /**
     * Uses the long display duration.
     */
    public static void showToast(final Context context, final String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * 使用Toast进行消息提示
     *
     * @param context，当前上下文环境
     * @param text，         需要显示的文本
     */
    public static void showToast(Context context, String text, int duration) {
        // duration takes effect only when the toast is first created; later calls change just the
        // text. The application context is used so the cached toast does not hold on to an
        // activity.
        if (toast == null) {
            toast = CompatToast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static UserInfo registerBeanToUserInfo(RegisterBean registerBean) {
        Logger.debug(TAG, "RegisterBeanToUserInfo");
        UserInfo bean = new UserInfo();
        // With no user object, only the tokens and the login state are filled in.
        if (registerBean.getUser() != null) {
            if (TextUtils.isEmpty(registerBean.getUser().getEmail())) {
                bean.setEmail("");
            } else {
                bean.setEmail(registerBean.getUser().getEmail());
            }
            if (TextUtils.isEmpty(registerBean.getUser().getPhone())) {
                bean.setPhone("");
            } else {
                bean.setPhone(registerBean.getUser().getPhone());
            }
            // Type and username go through String.valueOf, so if either is null it is stored as
            // the text "null".
            bean.setLoginType(String.valueOf(registerBean.getUser().getType()));
            bean.setUserId(String.valueOf(registerBean.getUser().getUsername()));
            // The nickname is copied as is, unlike the third-login path, which turns an empty
            // nickname into "".
            bean.setNickName(registerBean.getUser().getNickname());
            if (TextUtils.isEmpty(registerBean.getUser().getHeadpic())) {
                bean.setAvatar("");
            } else {
                bean.setAvatar(registerBean.getUser().getHeadpic());
            }
            bean.setIsprivate(registerBean.getUser().getIsprivate());
            bean.setCountryAbbr(registerBean.getUser().getCountryAbbr());
        }
        bean.setAccessToken(registerBean.getToken());
        bean.setRefreshToken(registerBean.getRefreshtoken());
        bean.setLoginState("1");
        return bean;
    }

    public static UserInfo thirdLoginBeanToUserInfo(ThirdLoginBean rb) {
        Logger.debug(TAG, "ThirdLoginBeanToUserInfo");
        UserInfo bean = new UserInfo();
        // Any Exception or Error while reading rb is logged or printed, and the partly filled bean
        // is still returned. A null rb therefore yields a UserInfo with nothing set.
        try {
            if (rb.getUser() != null) {
                if (TextUtils.isEmpty(rb.getUser().getEmail())) {
                    bean.setEmail("");
                } else {
                    bean.setEmail(rb.getUser().getEmail());
                }
                if (TextUtils.isEmpty(rb.getUser().getPhone())) {
                    bean.setPhone("");
                } else {
                    bean.setPhone(rb.getUser().getPhone());
                }
                bean.setLoginType(String.valueOf(rb.getUser().getType()));
                bean.setUserId(String.valueOf(rb.getUser().getUsername()));
                if (TextUtils.isEmpty(rb.getUser().getNickname())) {
                    bean.setNickName("");
                } else {
                    bean.setNickName(rb.getUser().getNickname());
                }

                if (TextUtils.isEmpty(rb.getUser().getHeadpic())) {
                    bean.setAvatar("");
                } else {
                    bean.setAvatar(rb.getUser().getHeadpic());
                }
                bean.setIsprivate(rb.getUser().getIsprivate());
                bean.setCountryAbbr(rb.getUser().getCountryAbbr());
            }

            bean.setAccessToken(rb.getToken());
            bean.setRefreshToken(rb.getRefreshtoken());
            bean.setLoginState("1");
        } catch (Exception e) {
            Logger.debug(TAG, "Exception = " + e.getMessage());
        } catch (Error error) {
            error.printStackTrace();
        }
        return bean;
    }


}
