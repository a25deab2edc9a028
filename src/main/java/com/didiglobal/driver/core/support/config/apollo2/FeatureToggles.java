/*
 * Answers feature questions by reading ApolloSdk toggles on every call, keeping nothing but its
 * own lazily created instance. Most methods return a toggle's allowed state directly; the
 * safe-mode and hands-free checks read params, and getSafeModeConfig parses a JSON param into a
 * SafeModeConfig.
 */
package com.didiglobal.driver.core.support.config.apollo2;

import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.zaldanix.safemodesdk.SafeModeConfig;

public class FeatureToggles {
    private static FeatureToggles instance;

    /**
     * Created on first use without locking.
     */
    public static FeatureToggles getInstance() {
        if (instance == null) {
            instance = new FeatureToggles();
        }
        return instance;
    }

    public boolean isQuickReplyEnabled() {
        return ApolloSdk.getToggle("driver_im_pushquickReply").isAllowed();
    }


    public boolean isTtsSynthesizerEnabled() {
        return ApolloSdk.getToggle("au_driver_tts_synthesizer_toggle", false).isAllowed();
    }

    /**
     * 热修复配置
     */
    public SafeModeConfig getSafeModeConfig() {
        // A missing toggle, missing params or an empty "config" param all end in a null return.
        String strConfig = "";
        ApolloExperiment safeModeConfigApl = ApolloSdk.getToggle("global_driver_safemode_config");
        if (safeModeConfigApl != null) {
            ApolloParams params = safeModeConfigApl.getParams();
            if (params != null) {
                strConfig = params.getParam("config", "");
            }
        }
        Log.d("SafeModeDebug", "config String: " + strConfig);
        if (TextUtils.isEmpty(strConfig)) {
            return null;
        }

        SafeModeConfig config = null;
        try {
            // Malformed JSON is logged, and the method returns null.
            config = GsonUtil.getGson().fromJson(strConfig, SafeModeConfig.class);
        } catch (Exception e) {
            Log.d("SafeModeDebug", "Config GSON e:" + e.getMessage());
            e.printStackTrace();
        }

        Log.d("SafeModeDebug", "config Result: " + (config != null ? config.isNeedHotfix() : null));
        return config;
    }

    /**
     * 判断司机免提页面人声播报开关
     */
    public boolean isHandsFreeEnabled() {
        // Only an allowed toggle with "enabled" equal to "1" gives true; any other value, or a
        // toggle that is off, gives false.
        ApolloExperiment handsFreeApl = ApolloSdk.getToggle("driver_global_handsfree_1_ab_test");

        if (handsFreeApl.isAllowed()) {
            String enable = handsFreeApl.getParams().getParam("enabled", "0");
            if (enable.equals("1")) {
                return true;
            } else if (enable.equals("0")) {
                return false;
            }
        }

        return false;
    }

    /**
     * 判断安全模式开关
     */
    public boolean isSafeModeEnabled() {
        ApolloExperiment safeModeApl = ApolloSdk.getToggle("global_driver_safemode_config");
        int enable = 0;
        if (safeModeApl != null) {
            ApolloParams params = safeModeApl.getParams();
            if (params != null) {
                // The "enable" param must be exactly 1; a missing toggle or missing params leave
                // it 0.
                enable = params.getParam("enable", 0);
            }
        }

        return enable == 1;
    }

    /**
     * Apollo: flutter 声音设置开关
     */
    public boolean isFlutterSoundsEnabled() {
        return ApolloSdk.getToggle("global_driver_flutter_sounds_settings_toggle", false).isAllowed();
    }

    /**
     * Apollo: the voice of the home screen (Australia), re-applied when the toggles change.
     */
    public boolean isTtsEnabled() {
        return ApolloSdk.getToggle("au_driver_tts_toggle").isAllowed();
    }

    /**
     * Apollo: the IM dispatch route (Australia); a change re-registers the IM business configs.
     */
    public boolean isDispatchEnabled() {
        return ApolloSdk.getToggle("au_driver_dispatch_toggle").isAllowed();
    }
}
