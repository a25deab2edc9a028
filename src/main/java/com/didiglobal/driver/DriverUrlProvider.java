package com.didiglobal.driver;

import android.content.Context;
import android.net.Uri;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ConfigService;
import com.didiglobal.driver.au.R;

/**
 * The app's service urls: each is the configured server url (R.string.driver_server_url) with
 * the service's path; the hosts are that url's host.
 */
public class DriverUrlProvider implements ConfigService {

    private String base() {
        return context().getString(R.string.driver_server_url);
    }

    private static Context context() {
        return DriverApplication.getInstance();
    }

    private String url(String path) {
        return base() + "/" + path;
    }

    @Override public String getServerUrl() { return base(); }
    @Override public int getConfigVersion() { return 1; }
    @Override public String getMapKey() { return context().getString(R.string.driver_map_key); }
    /** The requests' base (Request.Builder's default, joined directly to the api name): the server url. */
    @Override public String getPushKey() { return url(""); }
    @Override public String getUpdateUrl() { return url("update"); }
    @Override public String getLogUrl() { return url("log"); }
    @Override public String getAuthUrl() { return url("auth"); }
    @Override public String getPaymentUrl() { return url("payment"); }
    /** The heat point request's base: the map host, where the heat map request goes too. */
    @Override public String getChannelCode() { return url("map"); }
    @Override public String getAgreementUrl() { return url("agreement"); }
    @Override public String getHelpUrl() { return url("help"); }
    @Override public String getFeeDetailUrl() { return url("fee_detail"); }
    @Override public String getPrivacyUrl() { return url("privacy"); }
    @Override public String getFeedbackUrl() { return url("feedback"); }
    @Override public String getCdnUrl() { return url("cdn"); }
    @Override public String getSocketUrl() { return url("socket"); }
    @Override public String getUploadUrl() { return url("upload"); }
    @Override public String getDownloadUrl() { return url("download"); }
    @Override public String getVoiceUrl() { return url("voice"); }
    @Override public String getSmsUrl() { return url("sms"); }
    @Override public String getWebUrl() { return url("web"); }
    @Override public String getImageUrl() { return url("image"); }
    @Override public String getTrafficUrl() { return url("traffic"); }
    @Override public String getMapUrl() { return url("map"); }
    @Override public String getWalletUrl() { return url("wallet"); }
    @Override public String getStaticUrl() { return url("static"); }
    @Override public String[] getHosts() { return new String[]{Uri.parse(base()).getHost()}; }
    @Override public String[] getBackupHosts() { return new String[0]; }
    @Override public String getNavUrl() { return url("nav"); }
    @Override public String getCompanyUrl() { return url("company"); }
    @Override public String getAppStoreUrl() { return "market://details?id=" + context().getPackageName(); }
    @Override public String getLicenseUrl() { return url("license"); }
}
