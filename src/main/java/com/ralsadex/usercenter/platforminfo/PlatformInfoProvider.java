/*
 * Contract for reading client type, identifiers, app version, locale and system-property flags.
 * PlatformInfo, SystemPlatformInfo and CachedPlatformInfo all implement it, so a wrapper can stand
 * in for a reader.
 */
package com.ralsadex.usercenter.platforminfo;

/**
 * Primitive and String returns carry no nullability marker. The map-and-table code in PlatformInfo
 * depends on every value being non-null.
 */
public interface PlatformInfoProvider {
    /**
     * 获取客户端类型
     */
    String clientType();

    /**
     * 获取系统属性
     */
    String getProperty(String value);

    /**
     * 获取SN
     */
    String sn();

    /**
     * 获取项目ID
     */
    int projectId();

    /**
     * 获取dnum号
     */
    String dnum();

    /**
     * 获取Android版本
     */
    int sdkInt();

    /**
     * 获取品牌
     */
    String brand();

    /**
     * 获取设备ID
     */
    String deviceId();

    /**
     * 获取MAC地址
     */
    String macAddress();

    /**
     * 获取型号
     */
    String modelName();

    /**
     * 获取客户码
     */
    @Deprecated
    String customerCode();

    /**
     * 是否Amati版本
     */
    boolean isAmati();

    /**
     * 获取本机构建版本
     */
    String appVersionName();

    /**
     * 获取系统国家
     */
    String countryCode();

    /**
     * 获取本机构建版本号
     */
    long appVersionCode();

    /**
     * 是否打印日志
     */
    boolean isPrintLog();

    /**
     * 获取当前手机语言-国家
     */
    String languageCountry();

    /**
     * 是否是TRomV3平台
     */
    boolean isTRomV3();

    /**
     * 获取当前手机语言
     */
    String language();

    /**
     * 获取系统版本
     */
    String systemVersion();

    /**
     * 获取当前手机LanguageTag
     */
    String languageTag();

    /**
     * 是否测试环境
     */
    boolean isPlantTest();
}
