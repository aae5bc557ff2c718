/*
 * Gathers device identity values from several sources, tried in a fixed order. The constructor
 * reads rows from a content provider, then looks up a device-info singleton by reflection. The
 * getters try reflection on that singleton first and fall back to the provider values or to a
 * key=value device info file. Results are cached in fields so later calls skip the lookups, and
 * setters can overwrite a cache or, with an empty value, clear it. Platform properties are read
 * through one of two reflected paths, chosen once by isSupportBootOptimization.
 */
package com.ralsadex.commonupdate.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsadex.commonupdate.utils.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private static final String TV_PROPERTY = "ro.sita.model.CyberUI.ContentProvider";
    private static final String TV_PROPERTY_2 = "ro.sita.cfg.model.Products.MANUFACTURER_NAME";
    private static final String RO_SITA_VERSION = "ro.sita.cfg.ver";
    private static final String TWO = "2";
    /**
     * Tri-state cache: -1 means not yet checked, 0 means use the older reflected path, and 1 means
     * the new property method was found; only isSupportBootOptimization writes it.
     */
    private int isSupportBootOptimized = -1;
    /**
     * Found by isSupportBootOptimization; getTvOSProperty invokes it on mTDeviceInfo when the
     * check succeeds.
     */
    private Method getPropertyNew = null;
    private static final String DEVICE_INFO_FILE = "/data/devinfo.txt";
    private static final String GET_INSTANCE = "getInstance";
    private static final String DEVICE_INFO_FAILED = "000";
    private static final String TDEVICE_INFO = "com.ralsadex.deviceinfo.TDeviceInfo";
    private static final String GET_DEVICE_ID = "getDeviceID";
    private static final String GET_DEVICE_MODEL = "getDeviceModel";
    private static final String GET_SOFTWARE_VERSION = "getSoftwareVersion";
    private static final String SV = "sv";
    /**
     * Singleton obtained in initReflect; it is null when the class or its getInstance cannot be
     * reached.
     */
    private Object mTDeviceInfo;
    private String mDeviceId = "";
    private String mDNumber = "";
    private String mClientType = "";
    private String mSystemVersion = "";
    /**
     * Values from the content provider, used as fallbacks when reflection gives an empty result.
     */
    private String mDeviceIdContent = "";
    private String mClientTypeCONTENT = "";
    private String mClientCode = "";
    private String mCountryCode = "";
    private static final Uri CONTENT_URI = Uri.parse("content://com.ralsadex.xian.StartandroidService.MyContentProvider/devicetoken");
    /**
     * The constructor reads only indices 2, 3 and 4 of this array.
     */
    private static final String[] COLUMNS = new String[] {
        "activeflag",
        "loginflag",
        "deviceid",
        "dum",
        "devicemodel",
        "activekey",
        "didtoken",
        "token",
        "huanid",
        "license_type",
        "license_data"};
    private Context mContext;
    private static final String TAG = LogHelper.makeLogTag(DeviceInfo.class);

    public DeviceInfo(Context context) {
        mContext = context;
        Cursor cur = context.getContentResolver().query(CONTENT_URI, COLUMNS, null, null, null);
        if( cur != null ){
            if( cur.moveToFirst() ){
                // Each row overwrites the three fields, so when there are several rows, the last
                // row's values remain.
                do{
                    mDeviceIdContent = cur.getString(cur.getColumnIndex(COLUMNS[2]));
                    mDNumber = cur.getString(cur.getColumnIndex(COLUMNS[3]));
                    mClientTypeCONTENT = cur.getString(cur.getColumnIndex(COLUMNS[4]));
                }while( cur.moveToNext() );
            }
            cur.close();
        }
        // Reflection is set up after the provider read; if it fails, the getters can still fall
        // back to the provider values.
        initReflect();
    }

    private void initReflect() {
        try {
            Class<?> cls = Class.forName(TDEVICE_INFO);
            Method getInstance = cls.getMethod(GET_INSTANCE);
            // getInstance is static, so the receiver passed to invoke is ignored.
            mTDeviceInfo = getInstance.invoke(cls);
        } catch (Exception e) {
            e.printStackTrace();
            mTDeviceInfo = null;
            LogHelper.e(TAG, e.getMessage());
        }
    }

    private static Map<String, String> readDeviceinfo(){
        // Parses each line as key=value. "a=b" gives a→b, and "a=" gives a→"" because split drops
        // trailing empty parts. Lines with more than one "=", or with an empty key, are skipped. A
        // missing file is an IOException here, so an empty or partial map is returned.
        Map<String, String> result = new HashMap<String, String>();
        File f;
        String line = null;
        String[] temp= null;
        try {
            f = new File(DEVICE_INFO_FILE);
            FileReader read = new FileReader(f);
            BufferedReader br = new BufferedReader(read);
            while ((line = br.readLine()) != null) {
                temp = line.split("=");
                if (temp.length == 2 && !TextUtils.isEmpty(temp[0])) {
                    result.put(temp[0], temp[1]);
                }
                if (temp.length == 1 && !TextUtils.isEmpty(temp[0])) {
                    result.put(temp[0], "");
                }
            }
            br.close();
        } catch (IOException e) {
            LogHelper.w(TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private static String readDevInfo(String parName) {
        String line = null;
        // Returns the text after the first "=" on the first line that contains parName anywhere,
        // so for "sv" the line "sv=V1" yields "V1". If no line matches, line ends as null and null
        // is returned.
        try {
            File deviceInfoFile = new File(DEVICE_INFO_FILE);
            FileReader read = new FileReader(deviceInfoFile);
            BufferedReader br = new BufferedReader(read);
            while ((line = br.readLine()) != null) {
                if (line.contains(parName)) {
                    line = line.substring(line.indexOf("=") + 1);
                    break;
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            LogHelper.d(TAG, e.getMessage());
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            LogHelper.d(TAG, e.getMessage());
            e.printStackTrace();
            return "";
        }

        // A stored value of "000" counts as a failed read, so "sv=000" yields "".
        if (DEVICE_INFO_FAILED.equals(line)) {
            LogHelper.d(TAG, DEVICE_INFO_FAILED);
            return "";
        }
        return line;
    }

    public String getDeviceId() {
        // Lookup order is the cached value, then the reflected getter, then the provider's
        // deviceid; a non-empty result stays cached for later calls.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = reflectMethod(GET_DEVICE_ID);
        }
        if(TextUtils.isEmpty(mDeviceId)){
            mDeviceId = mDeviceIdContent;
        }
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        // Passing an empty string makes the next getDeviceId resolve the ID again.
        this.mDeviceId = mDeviceId;
    }

    public String getClientType() {
        // Same order as getDeviceId, but using the reflected model getter and the provider's model
        // column as fallback.
        if (TextUtils.isEmpty(mClientType)) {
            mClientType = reflectMethod(GET_DEVICE_MODEL);
        }
        if(TextUtils.isEmpty(mClientType)){
            mClientType = mClientTypeCONTENT;
        }
        LogHelper.d(TAG, "return mClientType:" + mClientType);
        return mClientType;
    }

    public void setClientType(String mClientType) {
        this.mClientType = mClientType;
    }

    public String getDNumber() {
        // This value comes only from the provider rows read in the constructor, or from the
        // setter.
        LogHelper.d(TAG, "return mDNumber:" + mDNumber);
        return mDNumber;
    }

    public void setDNumber(String dnumber) {
        this.mDNumber = dnumber;
    }

    public void setSystemVersion(String systemVersion) {
        mSystemVersion = systemVersion;
    }

    public String getSystemVersion() {
        // Second fallback is the "sv" entry of the device info file, read through readDevInfo,
        // which may give "" or null.
        if (TextUtils.isEmpty(mSystemVersion)) {
            mSystemVersion = reflectMethod(GET_SOFTWARE_VERSION);
        }
        if (TextUtils.isEmpty(mSystemVersion)) {
            mSystemVersion = readDevInfo(SV);
        }
        LogHelper.d(TAG, "return mSystemVersion:" + mSystemVersion);
        return mSystemVersion;
    }

    private String reflectMethod(String getDeviceId) {
        // Invokes the named no-argument method on mTDeviceInfo. A null instance, a missing method
        // or a non-String result throws; the exception is logged and "" is returned.
        String deviceId = "";
        try {
            Method method = mTDeviceInfo.getClass().getMethod(getDeviceId);
            deviceId = (String) method.invoke(mTDeviceInfo);
        } catch (Exception e) {
            LogHelper.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取TV机器型号
     *
     * @return:TV机器型号
     */
    public String getTvClientCode() {
        String brand = null;
        // A cached code is returned as it is. Otherwise, on platform version "2", TV_PROPERTY_2 is
        // read directly and cached even if it is null. Any other version parses the first entry of
        // TV_PROPERTY.
        if (!TextUtils.isEmpty(mClientCode)) {
            brand = mClientCode;
        } else {
            if (TWO.equals(getTvOSProperty(RO_SITA_VERSION, mContext))) {
                mClientCode = getTvOSProperty(TV_PROPERTY_2, mContext);
                brand = mClientCode;
            } else {
                brand = getTvOSProperty(TV_PROPERTY, mContext);
                LogHelper.d(TAG, "brand = " + brand);
                if (!TextUtils.isEmpty(brand)) {
                    try {
                        // Takes the part after the first ":" in the first ";"-separated entry, so
                        // "model:X1;size:55" gives "X1". Without a ":", the indexing throws, the
                        // exception is caught, and the raw property is returned uncached.
                        mClientCode = brand.trim().split(";")[0].split(":")[1].trim();
                        brand = mClientCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // "default" is returned but not cached, so the property is read again on the
                    // next call.
                    brand = "default";
                }
            }
        }
        return brand;
    }

    /**
     * 从系统中获取相关的数据
     *
     * @param key
     *            属性值的key
     * @return
     *         属性值的value
     */
    private String getTvOSProperty(String key, Context mContext) {
        // Stays null when the chosen reflected path fails; both paths pass "" as the default to
        // the property getter.
        String prop = null;

        if (isSupportBootOptimization()) {
            try {
                // Uses the method found by isSupportBootOptimization, invoked on the singleton
                // from initReflect.
                prop = (String) getPropertyNew.invoke(mTDeviceInfo, key, "");
                LogHelper.i(TAG, "SupportBootOptimization prop=" + prop);
            } catch (Error er) {
                er.printStackTrace();
                LogHelper.i(TAG, "er=" + er.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                LogHelper.i(TAG, "er=" + ex.toString());
            }
        } else {

            try {

                // Older path: the static getInstance(Context) on the manager class, then its
                // getProperty() object, then get(key, "") on that object.
                Class<?> mTvManagerClass = Class
                        .forName("com.ralsadex.tvmanager.TvManager");
                Method getInstanceMethod = mTvManagerClass.getMethod(
                        "getInstance", Context.class);
                Object objTvManager = getInstanceMethod.invoke(
                        mTvManagerClass, mContext);

                Class<?> mPropertyClass = Class
                        .forName("com.ralsadex.utility.property.Property");
                Method getPropertyMethod = mTvManagerClass
                        .getMethod("getProperty");
                Object objProperty = getPropertyMethod.invoke(objTvManager);

                Method getStringMethod = mPropertyClass.getMethod("get",
                        String.class, String.class);
                prop = (String) getStringMethod.invoke(objProperty, key, "");
                LogHelper.i(TAG, "no SupportBootOptimization prop=" + prop);

            } catch (Error er) {
                er.printStackTrace();
                LogHelper.i(TAG, "er=" + er.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                LogHelper.i(TAG, "er=" + ex.toString());
            }
        }

        return prop;
    }
    /**
     * 新老平台的区分接口
     */
    private boolean isSupportBootOptimization() {
        // The probe runs once. Both getSystemCountry and getPropertyNew must be declared on the
        // device-info class for the result to be 1; a missing class or method throws and sets 0.
        if(isSupportBootOptimized == -1){
            try {

                Class<?> TDeviceInfoClass = Class
                        .forName("com.ralsadex.deviceinfo.TDeviceInfo");

                Method getSystemCountry = TDeviceInfoClass
                        .getDeclaredMethod("getSystemCountry");

                Class[] cArg = new Class[2];

                cArg[0] = String.class;// key
                cArg[1] = String.class;// 默认值

                getPropertyNew = TDeviceInfoClass
                        .getDeclaredMethod("getPropertyNew", cArg);
                LogHelper.d("getPropertyNew = " + getPropertyNew);

                if (getSystemCountry == null || getPropertyNew == null) {
                    isSupportBootOptimized = 0;
                } else {
                    isSupportBootOptimized = 1;
                }

            } catch (Error er) {
                isSupportBootOptimized = 0;
                LogHelper.d("er = " + er.toString());
            } catch (Exception ex) {
                LogHelper.d("ex = " + ex.toString());
                isSupportBootOptimized = 0;
            }
        }
        if (isSupportBootOptimized == 1) {
            LogHelper.i(TAG, "isSupportBootOptimization true");
            return true;
        }
        return false;
    }

    /**
     * 获取TV国家码
     *
     * @return: 如果获取到值，返回getSystemCountryCode()方法获取到的值；如果获取不到值或发生异常，返回CN。
     */
    public String getCountryCode() {
        String country = null;

        // A cached code skips the reflected call.
        if (!TextUtils.isEmpty(mCountryCode)) {
            country = mCountryCode;
        } else {
            try {
                Class<?> TTvChannelManagerClass = Class
                        .forName("com.ralsadex.tvmanager.TTvChannelManager");
                Method getInstanceMethod = TTvChannelManagerClass
                        .getMethod("getInstance", Context.class);
                Object objRTTvChannelManager = getInstanceMethod.invoke(
                        TTvChannelManagerClass, mContext);

                Method getSystemCountryCode = TTvChannelManagerClass
                        .getDeclaredMethod("getSystemCountry");
                // If invoke returns null, toString throws, and the catch below handles it the same
                // way as a missing class or method.
                country = getSystemCountryCode.invoke(objRTTvChannelManager)
                        .toString();
                LogHelper.d(TAG, "getCountryCode result:" + country);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.e("获取中间件getSystemCountryCode接口异常！");
                // The finally block still runs after this return, caching "CN" in mCountryCode, so
                // the lookup is not tried again.
                country = "CN";
                return country;
            } finally {
                // Only non-empty results are cached; an empty string from the call falls through
                // to the uncached "CN" return below.
                if (!TextUtils.isEmpty(country)) {
                    mCountryCode = country;
                }
            }

            if (TextUtils.isEmpty(country)) {
                return "CN";
            }
        }
        return country;
    }

}
