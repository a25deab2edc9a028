package com.didichuxing.pkg.download.config;

import android.app.Application;

import com.didichuxing.pkg.download.http.IHttpAdapter;
import com.didichuxing.pkg.download.log.Logger;
import com.didichuxing.pkg.download.match.IMatchAdapter;

/**
 * What the app gives the offline package download: its application, tokens and app key, the
 * hosts of each environment, and the adapters for logging, requests and resource matching.
 */
public interface DownloadConfig {

    Application getApplication();

    String getRefreshToken();

    String getAccessToken();

    Logger getLogger();

    String getAppKey();

    boolean isReportEnabled();

    /** Null for the download's own HTTP client. */
    IHttpAdapter getHttpAdapter();

    IMatchAdapter getMatchAdapter();

    boolean isDebug();

    /** Null for the release environment. */
    Integer getEnvironment();

    String getReleaseHost();

    String getPreHost();

    String getDevHost();
}
