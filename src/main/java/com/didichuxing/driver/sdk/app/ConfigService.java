/*
 * Getters for the app's configuration: a config version, map and push keys, a channel code, many
 * service and page URLs, and main and backup host lists; each implementation decides the values.
 */
package com.didichuxing.driver.sdk.app;

/**
 * The app's server addresses and keys, found through ServiceFactory and read through AppConfig.
 */
public interface ConfigService {

    String getServerUrl();

    int getConfigVersion();

    String getMapKey();

    String getPushKey();

    String getUpdateUrl();

    String getLogUrl();

    String getAuthUrl();

    String getPaymentUrl();

    String getChannelCode();

    String getAgreementUrl();

    String getHelpUrl();

    String getFeeDetailUrl();

    String getPrivacyUrl();

    String getFeedbackUrl();

    String getCdnUrl();

    String getSocketUrl();

    String getUploadUrl();

    String getDownloadUrl();

    String getVoiceUrl();

    String getSmsUrl();

    String getWebUrl();

    String getImageUrl();

    String getTrafficUrl();

    String getMapUrl();

    String getWalletUrl();

    String getStaticUrl();

    /**
     * Returns an array rather than a single URL, and the backup hosts come from their own getter
     * below.
     */
    String[] getHosts();

    String[] getBackupHosts();

    String getNavUrl();

    String getCompanyUrl();

    String getAppStoreUrl();

    String getLicenseUrl();
}
