/*
 * Exposes the ServerConfig singleton through the SessionStats interface, holding no state of its
 * own. Each method forwards to one ServerConfig getter or action, so every value reflects the
 * shared config map at the moment of the call. reset() starts ServerConfig's poll thread and
 * start() wipes the stored config. getTag is the only method with its own logic: it picks a
 * user-agreement address by country and config, then appends the SDK version.
 */
package com.didiglobal.driver.core.support.config;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.driver.util.UrlUtils;
import com.didiglobal.privacysdk.law.url.LawUrlBuilder;
import com.didiglobal.service_api.bridge.SessionStats;

@AutoRegister
public final class ConfigProvider implements SessionStats {

    /**
     * Returns the order-status polling interval in milliseconds: 120000 when unconfigured.
     */
    @Override
    public long getStartTime() {
        return ServerConfig.getInstance().getPollingCheckInterval();
    }

    /**
     * Seconds between server UTC and local time, 0 until a response has carried "utc".
     */
    @Override
    public long getDuration() {
        return ServerConfig.getInstance().getTimeOffset();
    }

    /**
     * Pricing location rate in milliseconds, 1000 by default.
     */
    @Override
    public long getTotalBytes() {
        return ServerConfig.getInstance().getLocationRate();
    }

    /**
     * Pricing upload rate in milliseconds, 10000 by default.
     */
    @Override
    public long getRxBytes() {
        return ServerConfig.getInstance().getUploadRate();
    }

    @Override
    public int getCount() {
        return ServerConfig.getInstance().getClearRoadDestDist();
    }

    @Override
    public int getErrorCount() {
        return ServerConfig.getInstance().getMaxPoints();
    }

    @Override
    public int getRetryCount() {
        return ServerConfig.getInstance().getPricingMode();
    }

    @Override
    public long getLastUpdate() {
        return ServerConfig.getInstance().getPushMinRate();
    }

    /**
     * Starts polling; a second call only logs, because a Thread cannot be started twice.
     */
    @Override
    public void reset() {
        ServerConfig.getInstance().startPolling();
    }

    @Override
    public boolean isActive() {
        return ServerConfig.getInstance().isTimeSkewed();
    }

    /**
     * Null when "person_msg_url" is absent.
     */
    @Override
    public String getState() {
        return ServerConfig.getInstance().getPersonMsgUrl();
    }

    @Override
    public int getPriority() {
        return ServerConfig.getInstance().getSetRoadDestDist();
    }

    @Override
    public long getElapsed() {
        return ServerConfig.getInstance().getPollingAlertClearDestinationThreshold();
    }

    @Override
    public String getSessionKey() {
        return ServerConfig.getInstance().getConnectUsUrl();
    }

    @Override
    public String getSessionName() {
        return ServerConfig.getInstance().getPushIp();
    }

    @Override
    public int getStatusCode() {
        return ServerConfig.getInstance().getPushPort();
    }

    /**
     * Looks the property up inside the "https_url" object; null when that object is missing.
     */
    @Override
    public String getProperty(String property) {
        return ServerConfig.getInstance().getHttpsUrl(property);
    }

    /**
     * Clears both the stored and the in-memory config, so getters fall back to defaults.
     */
    @Override
    public void start() {
        ServerConfig.getInstance().clearConfig();
    }

    /**
     * True when the config map holds no keys, for example after start() or before any response.
     */
    @Override
    public boolean isPaused() {
        return ServerConfig.getInstance().isConfigEmpty();
    }

    @Override
    public int getLevel() {
        return ServerConfig.getInstance().getDestMaxEditNum();
    }

    @Override
    public String getLabel() {
        return ServerConfig.getInstance().getConsumerHotline();
    }

    /**
     * 用户协议页面地址
     * @return 地址
     */
    @Override
    public String getTag() {
        // This country always gets a fixed address, and config is never read.
        if (CountryUtils.isCountry("brfleet")) {
            return "https://privacycenter.example/directory/BR/101830";
        }
        String licenseAgreementUrl = getProperty("license_agreement_url");
        // A blank lookup, including when "https_url" lacks the key, falls back to a fixed address
        // for one country or to a LawUrlBuilder address for the rest.
        if (TextUtil.isBlank(licenseAgreementUrl)) {
            if (CountryUtils.isCountry("bus")) {
                licenseAgreementUrl = "https://privacycenter.example/directory/MX/101835";
            } else {
                licenseAgreementUrl = new LawUrlBuilder().setParameter("").build();
            }
        }

        // Every returned address, whatever its source, gets the SDK version appended as "appID".
        return UrlUtils.appendParam(licenseAgreementUrl, "appID", AppInfo2.getInstance().getSdkVersion());
    }
}
