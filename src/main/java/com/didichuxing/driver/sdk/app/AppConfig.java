/*
 * Serves server addresses, keys, host lists and a config version from a ConfigService
 * implementation loaded once through ServiceFactory. It keeps one lazily created instance in a
 * holder class, and every getter forwards to the delegate. When none was loaded, strings and
 * arrays come back null and getConfigVersion returns 0, so every caller has to handle a null
 * address. The class holds no values of its own; every result comes from the delegate on each
 * call.
 */
package com.didichuxing.driver.sdk.app;

import com.didichuxing.foundation.services.ServiceFactory;

public final class AppConfig implements ConfigService {

    private final ConfigService delegate;

    private AppConfig() {
        // Runs once; if the factory yields null, every getter returns its fallback for the rest of
        // the process.
        this.delegate = ServiceFactory.load(ConfigService.class).get();
    }

    public static final AppConfig getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final String getServerUrl() {
        // Null, not an empty string, when no implementation exists; string concatenation would
        // then produce the text "null".
        return delegate != null ? delegate.getServerUrl() : null;
    }

    @Override
    public final int getConfigVersion() {
        // 0 doubles as the fallback when no implementation is loaded, so it cannot be told apart
        // from a delegate that reports version 0.
        return delegate != null ? delegate.getConfigVersion() : 0;
    }

    @Override
    public final String getMapKey() {
        // The map and push keys come back null together with the addresses when no delegate
        // exists.
        return delegate != null ? delegate.getMapKey() : null;
    }

    @Override
    public final String getPushKey() {
        return delegate != null ? delegate.getPushKey() : null;
    }

    @Override
    public final String getUpdateUrl() {
        return delegate != null ? delegate.getUpdateUrl() : null;
    }

    @Override
    public final String getLogUrl() {
        return delegate != null ? delegate.getLogUrl() : null;
    }

    @Override
    public final String getAuthUrl() {
        return delegate != null ? delegate.getAuthUrl() : null;
    }

    @Override
    public final String getPaymentUrl() {
        return delegate != null ? delegate.getPaymentUrl() : null;
    }

    @Override
    public final String getChannelCode() {
        // Unlike the URL getters, this returns a code, but it has the same null fallback.
        return delegate != null ? delegate.getChannelCode() : null;
    }

    @Override
    public final String getAgreementUrl() {
        return delegate != null ? delegate.getAgreementUrl() : null;
    }

    @Override
    public final String getHelpUrl() {
        return delegate != null ? delegate.getHelpUrl() : null;
    }

    @Override
    public final String getFeeDetailUrl() {
        return delegate != null ? delegate.getFeeDetailUrl() : null;
    }

    @Override
    public final String getPrivacyUrl() {
        return delegate != null ? delegate.getPrivacyUrl() : null;
    }

    @Override
    public final String getFeedbackUrl() {
        return delegate != null ? delegate.getFeedbackUrl() : null;
    }

    @Override
    public final String getCdnUrl() {
        return delegate != null ? delegate.getCdnUrl() : null;
    }

    @Override
    public final String getSocketUrl() {
        // The socket address follows the same null rule, so connection setup must check it before
        // opening anything.
        return delegate != null ? delegate.getSocketUrl() : null;
    }

    @Override
    public final String getUploadUrl() {
        return delegate != null ? delegate.getUploadUrl() : null;
    }

    @Override
    public final String getDownloadUrl() {
        return delegate != null ? delegate.getDownloadUrl() : null;
    }

    @Override
    public final String getVoiceUrl() {
        return delegate != null ? delegate.getVoiceUrl() : null;
    }

    @Override
    public final String getSmsUrl() {
        return delegate != null ? delegate.getSmsUrl() : null;
    }

    @Override
    public final String getWebUrl() {
        return delegate != null ? delegate.getWebUrl() : null;
    }

    @Override
    public final String getImageUrl() {
        return delegate != null ? delegate.getImageUrl() : null;
    }

    @Override
    public final String getTrafficUrl() {
        return delegate != null ? delegate.getTrafficUrl() : null;
    }

    @Override
    public final String getMapUrl() {
        return delegate != null ? delegate.getMapUrl() : null;
    }

    @Override
    public final String getWalletUrl() {
        return delegate != null ? delegate.getWalletUrl() : null;
    }

    @Override
    public final String getStaticUrl() {
        return delegate != null ? delegate.getStaticUrl() : null;
    }

    @Override
    public final String[] getHosts() {
        // The host array is null, not empty, without a delegate, so iterating it directly throws a
        // NullPointerException.
        return delegate != null ? delegate.getHosts() : null;
    }

    @Override
    public final String[] getBackupHosts() {
        // The backup list has the same null fallback, so a caller that falls back from getHosts to
        // this list can find both null.
        return delegate != null ? delegate.getBackupHosts() : null;
    }

    @Override
    public final String getNavUrl() {
        return delegate != null ? delegate.getNavUrl() : null;
    }

    @Override
    public final String getCompanyUrl() {
        return delegate != null ? delegate.getCompanyUrl() : null;
    }

    @Override
    public final String getAppStoreUrl() {
        return delegate != null ? delegate.getAppStoreUrl() : null;
    }

    @Override
    public final String getLicenseUrl() {
        return delegate != null ? delegate.getLicenseUrl() : null;
    }

    private static final class SingletonHolder {
        /**
         * Built on the first getInstance call through class initialization, which makes it
         * thread-safe without locks.
         */
        static final AppConfig instance = new AppConfig();
    }
}
