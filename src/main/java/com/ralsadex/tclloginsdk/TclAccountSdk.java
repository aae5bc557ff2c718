/*
 * Holds the account SDK's process-wide settings: host, client id and key, channel, platform and
 * environment types, HttpDNS credentials, the encryption switch, an extra OkHttp interceptor and
 * an external log sink. The initSdk overloads fill these fields. The host comes from the caller,
 * from setmHost, or from a server lookup by client id, and setting a non-empty host creates a new
 * EncryptHelper. Getters read the fields back along with device and app details from Build and
 * PackageManager.
 */
package com.ralsadex.tclloginsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralsadex.tclloginsdk.beans.callbacks.common.RegionInfoBean;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclLogInterface;
import com.ralsadex.tclloginsdk.retrofitlib.constant.EnvironmentType;
import com.ralsadex.tclloginsdk.retrofitlib.constant.PlatformType;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.retrofitlib.utils.CommonHttpUtils;
import com.ralsadex.tclloginsdk.retrofitlib.utils.EncryptHelper;
import com.ralsadex.tclloginsdk.retrofitlib.utils.StringsUtils;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import okhttp3.Interceptor;

public class TclAccountSdk {
    private final String mPort = "";
    public String TAG = TclAccountSdk.class.getSimpleName();
    private Context mContext;
    private String mHost;
    private String mClientKey = "";
    private String mChannel;
    private int mClientId;
    private final String currentCloudVersion = "v3";

    private EnvironmentType mType;
    private PlatformType mPlatformType;
    private boolean initSdkSuccess = false;

    private boolean isSupportV3 = true;

    private ITclLogInterface iTclLogInterface;//external log print

    private boolean isNeedHttpDNS = false;
    private String dnsAccountID;
    private String dnsAccountSecretKey;

    private EncryptHelper encryptHelper;

    private boolean isEncryptOpen = false;

    private Interceptor outInterceptor;

    public void setOutInterceptor(Interceptor outInterceptor) {
        this.outInterceptor = outInterceptor;
    }

    public Interceptor getOutInterceptor() {
        return outInterceptor;
    }

    public TclAccountSdk() {

    }

    /**
     * Backed by the holder class below, so the shared instance is created on the first call. The
     * public constructor still allows separate instances.
     */
    public static TclAccountSdk getInstance() {
        return TclSmartSdkInstance.INSTANCE;
    }

    public EncryptHelper getEncryptHelper() {
        return encryptHelper;
    }

    public ITclLogInterface getiTclLogInterface() {
        return iTclLogInterface;
    }

    public void setiTclLogInterface(ITclLogInterface iTclLogInterface) {
        this.iTclLogInterface = iTclLogInterface;
    }

    /**
     * Returns the enum ordinal, so reordering the PlatformType constants changes the number
     * reported. Needs an initSdk call first, since mPlatformType is null until then.
     */
    public int getEquipmentType() {
        return mPlatformType.ordinal();
    }

    /**
     * mPort is always empty, so this is just the host, or "null" before any host is set.
     */
    public String getServerUrl() {
        return mHost + mPort;
    }

    public boolean isSupportV3() {
        return isSupportV3;
    }

    public boolean getIsNeedHttpDNS() {
        return isNeedHttpDNS;
    }

    public String getDNSAccountID() {
        return dnsAccountID;
    }

    public String getDNSSecretKey() {
        return dnsAccountSecretKey;
    }

    public void setSupportV3(boolean supportV3) {
        isSupportV3 = supportV3;
    }

    public Context getContext() {
        return mContext;
    }

    public EnvironmentType getType() {
        return mType;
    }

    public PlatformType getmPlatformType() {
        return mPlatformType;
    }

    public String getCloudVersion() {
        return currentCloudVersion;
    }

    /**
     * Returns "" before any initSdk call. Through the overload below it may return null if the
     * package lookup fails.
     */
    public String getClientVersion() {
        if (mContext != null)
            return getClientVersion(mContext);
        else
            return "";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getOsType() {
        return 1;
    }

    public String getDeviceModel() {
        // Brand and model are joined with no separator, so brand "Foo" and model "X1" give
        // "FooX1".
        return Build.BRAND + Build.MODEL;
    }

    /**
     * Sets every field except the HttpDNS ones. An empty host keeps any earlier EncryptHelper.
     */
    public void initSdk(Context context, String host, int clientId, String clientKey, String channel,
                        PlatformType platformType, EnvironmentType type) {
        this.mContext = context;
        this.mHost = host;
        this.mClientKey = clientKey;
        this.mChannel = channel;
        this.mClientId = clientId;
        this.mType = type;
        this.mPlatformType = platformType;

        //加密数据
        if (!TextUtils.isEmpty(host)) {
            encryptHelper = new EncryptHelper();
        }
    }

    /**
     * Leaves the host, the environment type and the EncryptHelper as they were. getServerUrl and
     * encryption then depend on an earlier initSdk or setmHost call.
     */
    public void initSdk(Context context, int clientId, String clientKey, String channel, PlatformType platformType) {
        this.mContext = context;
        this.mClientKey = clientKey;
        this.mChannel = channel;
        this.mClientId = clientId;
        this.mPlatformType = platformType;
    }

    /**
     * The host argument is only passed to the lookup request; mHost is set from the response.
     */
    public boolean initSdk(Context context, int clientId, String clientKey, String host, String channel,
                           PlatformType platformType, EnvironmentType type, TclCallBack<RegionInfoBean> hostCallBack) {
        // An empty host only clears the flag; the lookup is still sent.
        if (TextUtils.isEmpty(host)) {
            initSdkSuccess = false;
        }
        this.mContext = context;
        this.mClientKey = clientKey;
        this.mChannel = channel;
        this.mClientId = clientId;
        this.mType = type;
        this.mPlatformType = platformType;
        //通过appid获取对应服务域名
        CommonHttpUtils.getInstance().requestAbbrSeverHost(String.valueOf(clientId), host, type,
                new TclCallBack<RegionInfoBean>() {
                    @Override
                    public void onSuccess(RegionInfoBean mRsp) {
                        // A success with a null response or null data changes nothing and calls
                        // neither hostCallBack method.
                        if (mRsp != null && mRsp.getData() != null) {
                            TclLogUtil.logD(TAG, "dynamic Host:" + mRsp.getData().getRealm_name());
                            mHost = mRsp.getData().getRealm_name();
                            initSdkSuccess = true;
                            //加密数据
                            if (StringsUtils.isNotBlank(mHost)) {
                                encryptHelper = new EncryptHelper();
                            }
                            hostCallBack.onSuccess(mRsp);
                        }
                    }

                    @Override
                    public void onFail(String method, int errorCode, String errorMsg) {
                        TclLogUtil.logD(TAG, "content:" + errorMsg);
                        hostCallBack.onFail(method, errorCode, errorMsg);
                    }
                });

        // Returns the flag as it stands when requestAbbrSeverHost returns. If the response arrives
        // later, this reflects an earlier call or the false default, and hostCallBack carries the
        // real outcome.
        return initSdkSuccess;
    }

    /**
     * Reads the versionName of this app's own package. Returns null if NameNotFoundException is
     * thrown or the package has no version name.
     */
    public String getClientVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public int getClientId() {
        return mClientId;
    }


    public String getmChannel() {
        return mChannel;
    }


    public void setEncryptOpen(boolean encryptOpen) {
        isEncryptOpen = encryptOpen;
    }

    public boolean isEncryptOpen() {
        return isEncryptOpen;
    }

    /**
     * The fields are assigned before the blank check. When IllegalArgumentException is thrown, the
     * flag is already true and the blank values are stored. Passing false keeps any earlier
     * credentials.
     */
    public void setIsNeedHttpDNS(boolean isNeedHttpDNS, String accountID, String secretKey) {
        this.isNeedHttpDNS = isNeedHttpDNS;
        if (isNeedHttpDNS) {
            this.dnsAccountID = accountID;
            this.dnsAccountSecretKey = secretKey;
            if (StringsUtils.isBlank(accountID) || StringsUtils.isBlank(secretKey)) {
                throw new IllegalArgumentException("if need HttpDNS, accountID and secretKey can not be empty!");
            }
        }
    }

    /**
     * Every non-empty host replaces the EncryptHelper; an empty or null host keeps the previous
     * one.
     */
    public void setmHost(String mHost) {
        this.mHost = mHost;
        if (!TextUtils.isEmpty(mHost)) {
            encryptHelper = new EncryptHelper();
        }
    }

    /**
     * Class-holder idiom: the JVM initialises INSTANCE once, thread-safely, when getInstance first
     * touches this class.
     */
    private static class TclSmartSdkInstance {
        private static final TclAccountSdk INSTANCE = new TclAccountSdk();
    }

}
