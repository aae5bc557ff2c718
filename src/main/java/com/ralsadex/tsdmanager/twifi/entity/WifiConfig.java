/*
 * Holds the settings for one Wi-Fi network: SSID, password or pre-shared key, hidden flag, network
 * id, security and EAP options, and certificate and identity strings. It is flattened through
 * Parcelable so it can travel between components. writeToParcel and the Parcel constructor behind
 * CREATOR must keep the same field order. That order differs from the declaration order, because
 * networkId is written second to last.
 */
package com.ralsadex.tsdmanager.twifi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Wifi配置
 */
public class WifiConfig implements Parcelable {
    private String SSID; // 网络的SSID
    private String password; // 密码
    private boolean hiddenSSID; // 是否隐藏SSID
    private String preSharedKey; // wpa psk密码
    /**
     * -1 marks a network that has no id yet. The value survives a Parcel round trip unchanged.
     */
    private int networkId = -1; // wifi id
    /**
     * eapMethod, phase2Method and security also start at -1, so an unset value can be told apart
     * from a real choice of 0.
     */
    private int eapMethod = -1;
    private int phase2Method = -1;
    private int security = -1;
    /**
     * May stay null. writeStringArray and createStringArray handle a null array, so null is read
     * back as null.
     */
    private String[] certificateAlias = null;
    private String caPath;
    private String domain;
    private String clientCertificateAlias;
    private String identity;
    private String anonymousIdentity;
    /**
     * Starts at 0, unlike the -1 defaults above.
     */
    private int webKey = 0;

    public WifiConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Arrays.toString prints the alias array element by element and prints "null" when the array
     * is unset.
     */
    @Override
    public String toString() {
        return "WifiConfig{" +
                "SSID='" + SSID + '\'' +
                ", password='" + password + '\'' +
                ", hiddenSSID=" + hiddenSSID +
                ", preSharedKey='" + preSharedKey + '\'' +
                ", networkId=" + networkId +
                ", eapMethod=" + eapMethod +
                ", phase2Method=" + phase2Method +
                ", security=" + security +
                ", certificateAlias=" + Arrays.toString(certificateAlias) +
                ", caPath='" + caPath + '\'' +
                ", domain='" + domain + '\'' +
                ", clientCertificateAlias='" + clientCertificateAlias + '\'' +
                ", identity='" + identity + '\'' +
                ", anonymousIdentity='" + anonymousIdentity + '\'' +
                ", webKey=" + webKey +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSID);
        dest.writeString(password);
        // A Parcel has no boolean write here, so the flag is stored as one byte. The constructor
        // treats any non-zero byte as true.
        dest.writeByte(hiddenSSID ? (byte) 1 : (byte) 0);
        dest.writeString(preSharedKey);
        dest.writeInt(eapMethod); // EAP认证方法
        dest.writeInt(phase2Method); // Phase2 认证方法
        dest.writeInt(security); // 安全类型
        dest.writeStringArray(certificateAlias);
        dest.writeString(caPath);
        dest.writeString(domain); // 域名
        dest.writeString(clientCertificateAlias);
        dest.writeString(identity);
        dest.writeString(anonymousIdentity);
        // networkId comes after the identity strings, not at its declared position. The
        // constructor reads it at that same position, followed by webKey last.
        dest.writeInt(networkId);
        dest.writeInt(webKey);
    }

    /**
     * Reads must follow writeToParcel exactly. For example, moving the networkId read before
     * eapMethod would shift every later int read by one slot.
     */
    protected WifiConfig(Parcel in) {
        SSID = in.readString();
        password = in.readString();
        hiddenSSID = in.readByte() != 0;
        preSharedKey = in.readString();
        eapMethod = in.readInt(); // EAP认证方法
        phase2Method = in.readInt(); // Phase2 认证方法
        security = in.readInt(); // 安全类型
        certificateAlias = in.createStringArray();
        caPath = in.readString();
        domain = in.readString(); // 域名
        clientCertificateAlias = in.readString();
        identity = in.readString();
        anonymousIdentity = in.readString();
        networkId = in.readInt(); // wifi id
        webKey = in.readInt();
    }

    public static final Creator<WifiConfig> CREATOR = new Creator<WifiConfig>() {
        @Override
        public WifiConfig createFromParcel(Parcel source) {
            return new WifiConfig(source);
        }

        @Override
        public WifiConfig[] newArray(int size) {
            return new WifiConfig[size];
        }
    };
}
