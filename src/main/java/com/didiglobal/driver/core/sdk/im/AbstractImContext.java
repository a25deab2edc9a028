/*
 * Supplies the IM engine with the driver app's session, device, version, host and quick-reply data
 * by implementing IMContext callbacks; ImEngineManager builds an anonymous subclass of it and
 * passes that to the engine's initialisation. The class has no fields, so every answer is read
 * live on each call from app singletons such as SessionInfo, AppInfo2, AppConfig and
 * ActivityLifecycle. Quick replies come from Apollo experiment params that are parsed as JSON
 * arrays.
 */
package com.didiglobal.driver.core.sdk.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.style.custom.IMCustomResBuilder;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.api.url.IMBaseUrl;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.LauncherActivity;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.core.sdk.im.config.ImConfigKeys;
import com.didiglobal.driver.core.sdk.im.config.ImEventTracker;
import com.didiglobal.service_api.bridge.EventReporterWrapper;
import com.garvidor.didi.lib.SecurityLib;

import java.util.ArrayList;

public abstract class AbstractImContext extends IMContext {


    /**
     * Returns the session's login time as the uid. A zero value is first sent to
     * ImEventTracker.reportUseParams and is then still returned.
     */
    @Override
    public long getUid() {
        long uid = SessionInfo.getInstance().getLoginTime();
        if (uid == 0) {
            ImEventTracker.reportUseParams(uid);
        }
        return uid;
    }

    @Override
    public String getToken() {
        return SessionInfo.getInstance().getAccessToken();
    }

    @Override
    public String getCurrenLoginUser() {
        return null;
    }

    /**
     * Logs and returns the same ActivityLifecycle active flag that startImEngine checks before it
     * initialises the engine.
     */
    @Override
    public boolean isLoginNow() {
        DriverLogger.getInstance().logFile2("IMLog IMEntrance isLoginNow = " + ActivityLifecycle.getInstance().isActive());
        return ActivityLifecycle.getInstance().isActive();
    }

    @Override
    public String getDeviceId() {
        return SecurityLib.getSignature(DriverApplication.getInstance());
    }

    @Override
    public String getVersionName() {
        return AppInfoUtil.getVersionName(DriverApplication.getInstance());
    }

    @Override
    public boolean isUseInnerStorage() {
        return true;
    }

    @Override
    public boolean getIMBottomConfig(int imEntry) {
        return false;
    }

    @Override
    public boolean isMainActivityAlive() {
        return true;
    }

    /**
     * Looks up the main activity class by name from the main Intent's component. A missing intent,
     * a missing component or a failed lookup (which is logged) falls back to LauncherActivity.
     */
    @Override
    public Class<?> getAppMainClass() {
        Intent intent = ActivityHelper.getInstance().getMainIntent(DriverApplication.getInstance());
        if (intent != null && intent.getComponent() != null) {
            try {
                return Class.forName(intent.getComponent().getClassName());
            } catch (Exception e) {
                DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
            }
        }
        return LauncherActivity.class;
    }

    @Override
    public Uri getNotificationSoundUri() {
        // Builds an android.resource URI from the package name and a fixed resource number. The
        // australia context in ImEngineManager overrides this to return null.
        return Uri.parse("android.resource://" + DriverApplication.getInstance().getPackageName() + "/2131820611");
    }

    @Override
    public ArrayList<String> getQuickReplyList(int sceneId) {
        IMBusinessConfig businessConfig = ImEngineManager.createBusinessConfig();
        businessConfig.setCommonWordType(1);

        // Picks the experiment and the params key. An app key of brazil (any case) or scene 260
        // reads quickReplyList, and every other scene reads quickReplyLists from
        // SPECIAL_CAR_IM_CONFIG. For example, scene 100 on a non-brazil app reads quickReplyLists.
        String sceneKey = "quickReplyList";
        String boName;
        if (AppInfo2.getInstance().getAppKey().equalsIgnoreCase("brazil")) {
            boName = "Produce_driver_guarana_IM";
        } else if (isCustomScene(sceneId)) {
            boName = ImConfigKeys.FAST_CAR_IM_CONFIG;
        } else {
            sceneKey = "quickReplyLists";
            boName = ImConfigKeys.SPECIAL_CAR_IM_CONFIG;
        }
        ApolloExperiment experiment = ApolloSdk.getExperiment(boName);
        // A disabled experiment gives null. An enabled one gives parseStringList's result, which
        // is also null for an empty array or for text that is not valid JSON.
        if (experiment.isEnabled()) {
            ApolloParams params = experiment.getParams();
            String btListJableString = (String) params.getValue(sceneKey, (Object) "");
            return ImEngineManager.parseStringList(btListJableString);
        }

        return null;
    }

    @Override
    public String getPayload(String s) {
        return AppInfoProxy.getInstance().getToken();
    }

    /**
     * Network URLs (http or https) are reported through EventReporterWrapper and claimed as
     * handled. Other links go to the IMContext default.
     */
    @Override
    public boolean handLink(Context context, String link) {
        if (URLUtil.isNetworkUrl(link)) {
            EventReporterWrapper.getInstance().reportSimpleEvent(context, link, false);
            return true;
        } else {
            return super.handLink(context, link);
        }
    }

    /**
     * Creates a new delegate on each call. getCommonHost ignores imHostFlag and returns the
     * traffic URL, while getProfileHost returns the map URL.
     */
    @Override
    public IMBaseUrl getIMUrlDelegate() {
        return new IMBaseUrl() {
            @Override
            public String getCommonHost(int imHostFlag) {
                return AppConfig.getInstance().getTrafficUrl();
            }

            @Override
            public String getProfileHost() {
                return AppConfig.getInstance().getMapUrl();
            }
        };
    }

    @Override
    public int getAppChannel() {
        return AppInfo2.getInstance().getPlatformType();
    }

    /**
     * The returned builder gives null for both the camera and the microphone permission
     * descriptions.
     */
    @Override
    public IMCustomResBuilder getCustomResBuilder() {
        return new IMCustomResBuilder() {
            @Override
            public String getPermissionCameraDesc() {
                return null;
            }

            @Override
            public String getPermissionMicroDesc() {
                return null;
            }
        };
    }

    private boolean isCustomScene(int sceneId) {
        if (sceneId == 260) {
            return true;
        }
        return false;
    }
}
