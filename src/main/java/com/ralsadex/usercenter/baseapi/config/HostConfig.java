/*
 * Each field is fixed when an instance is built, from the host property as it stands then. The
 * upgrade and VIP hosts do not use the region, so a later region switch cannot change these
 * addresses.
 */
package com.ralsadex.usercenter.baseapi.config;

/**
 * Addresses HttpCore sends without its request signature (HttpCoreInitTask reads every String
 * field of a new instance into HttpCore's white list): the services of other owners, which check
 * their own parameters. GET addresses are matched without their query. Only String fields belong
 * here.
 */
public class HostConfig {
    private final String upgradePlanUrl = BaseUrls.getUpgradeUrl() + PathConstants.upgradePlanPath;
    private final String agreementGetUrl = BaseUrls.getVIPBaseUrl() + PathConstants.agreementGetPath;
    private final String agreementSaveUrl = BaseUrls.getVIPBaseUrl() + PathConstants.agreementSavePath;
    private final String agreementStatusUrl = BaseUrls.getVIPBaseUrl() + PathConstants.agreementStatusPath;
}
