/*
 * Owns the app's single IMEngine and its setup. On class load it registers three business configs
 * (plain, group and driver-session) for each id from MetricsProxy. startImEngine later initialises
 * the engine with a fresh AbstractImContext and an IMAssister that is reused across calls. The
 * assister captures the engine's notify listener, which pushMessage uses to feed pushed text into
 * IM. Static fields keep the context, assister and listener between calls, and ImUtils.enabled
 * records whether initialisation succeeded.
 */
package com.didiglobal.driver.core.sdk.im;

import android.net.Uri;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.ConfigLoadListener;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.sdk.im.config.ImConfigKeys;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.MetricsProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImEngineManager {

    /**
     * Initialised before the static block below runs, so registration and every ImUtils call see
     * this same instance.
     */
    public static final IMEngine engine = IMEngine.getInstance(DriverApplication.getInstance());

    private ImEngineManager() {
    }

    private static IMContext context = null;
    private static IMAssister assister = null;
    private static IMNotifyLister notifyListener = null;

    static {
        // Runs on the first use of this class, such as the first ImUtils call that touches the
        // engine. ImUtils.registerBusinessConfigs can run the same registration again later.
        registerBusinessConfigs();
    }

    static void registerBusinessConfigs() {
        // Each id gets three newly built configs, and an empty id list registers nothing.
        for (int appLine : getProductIds()) {
            DriverApplication application = DriverApplication.getInstance();
            IMEngine.registerBusinessConfig(application, appLine, createBusinessConfig());
            IMEngine.registerGroupBusinessConfig(application, appLine, createGroupBusinessConfig());
            IMEngine.registerDriverSessionBusinessConfig(application, appLine, createSessionBusinessConfig());
        }
    }

    private static void createImContext() {
        // The two contexts differ only in the notification sound: an australia app key (any case)
        // gets null. Each start replaces the previous context.
        if (AppInfo2.getInstance().getAppKey().equalsIgnoreCase("australia")) {
            context = new AbstractImContext() {
                @Override
                public Uri getNotificationSoundUri() {
                    return null;
                }
            };
        } else {
            context = new AbstractImContext() {
            };
        }
    }

    private static void createAssister() {
        // Built once and kept across restarts. It only stores the listener that the engine hands
        // over when it creates its push channel.
        if (assister == null) {
            assister = new IMAssister() {
                @Override
                public void createPushChannel(IMNotifyLister imNotifyLister) {
                    notifyListener = imNotifyLister;
                }
            };
        }
    }

    // The engine is only initialised while logged in; otherwise IM is marked as disabled
    static void startImEngine() {
        if (ActivityLifecycle.getInstance().isActive()) {
            // enabled is set before init so that a thrown exception can flip it back to false. The
            // lock stops concurrent starts from interleaving context and assister creation.
            synchronized (ImEngineManager.class) {
                ImUtils.enabled = true;
                createImContext();
                createAssister();
                try {
                    engine.initIMEngine(context, assister);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImUtils.enabled = false;
                }
            }
        } else {
            ImUtils.enabled = false;
        }
    }


    /**
     * Returns the array's items through optString. An empty array, or text that is not a JSON
     * array, gives null, and the exception is only printed. For example, ["hi","ok"] gives [hi,
     * ok].
     */
    static ArrayList<String> parseStringList(String btListJableString) {
        ArrayList<String> btList = null;
        try {
            JSONArray btJson = new JSONArray(btListJableString);
            btList = new ArrayList<>();
            if (btJson != null && btJson.length() > 0) {
                for (int i = 0; i < btJson.length(); i++) {
                    btList.add(i, btJson.optString(i));
                }
            } else {
                btList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return btList;
    }

    static IMBusinessConfig createBusinessConfig() {
        final IMBusinessConfig config = new IMBusinessConfig(4069);

        config.registerImResource(MetricsProxy.getInstance().snapshot());
        config.setCommonWordType(1);
        config.setNeedSceneCommonWord(true);
        // When the engine loads quick messages for a scene key, the common word type switches from
        // 1 to 2 and the list comes from getReplyList2.
        config.setConfigListener(new ConfigLoadListener() {
            @Override
            public ArrayList<String> onQuickMessageLoaded(String bt) {
                config.setCommonWordType(2);
                return getReplyList2(bt);
            }
        });
        // true: 展示常用语按钮, false: 不展示常用语按钮
        config.setIsFloatShowQuickButton(ApolloSdk.getExperiment(ImConfigKeys.PUSH_QUICK_REPLY_CONFIG).isEnabled());

        return config;
    }

    /**
     * The group and session configs are built the same way: the same resource map, with useful
     * expressions hidden.
     */
    private static IMBusinessConfig createGroupBusinessConfig() {
        final IMBusinessConfig config = new IMBusinessConfig(4069);
        config.setShowUsefulExpression(false);
        config.registerImResource(MetricsProxy.getInstance().snapshot());

        return config;
    }

    private static IMBusinessConfig createSessionBusinessConfig() {
        final IMBusinessConfig config = new IMBusinessConfig(4069);
        config.setShowUsefulExpression(false);
        config.registerImResource(MetricsProxy.getInstance().snapshot());

        return config;
    }

    private static List<Integer> getProductIds() {
        return MetricsProxy.getInstance().getIds();
    }

    /**
     * Tries the scene-specific experiment first, then the default expressions experiment. With
     * neither enabled, or on any exception, it returns null. For example, bt = "abc3" checks
     * IM_common_expressionsabc and reads key 3.
     */
    private static ArrayList<String> getReplyList2(String bt) {
        DriverLogger.getInstance().logFile2("IM --getReplyList(): sceneKey = " + bt);
        DriverLogger.getInstance().debug("IM --getReplyList(): sceneKey = " + bt);
        try {
            ArrayList<String> btList = null;
            String bt_common_expventions = "";
            String lastChar = "";
            // The last character of the scene key selects the entry inside the toggle's params
            if (!TextUtil.isBlank(bt)) {
                bt_common_expventions = "IM_common_expressions" + bt.substring(0, bt.length() - 1);
                lastChar = bt.substring(bt.length() - 1);
            }
            if (ApolloSdk.getExperiment(bt_common_expventions).isEnabled()) {
                btList = loadApolloReplyList(ApolloSdk.getExperiment(bt_common_expventions), lastChar);
            } else if (ApolloSdk.getExperiment(ImConfigKeys.IM_DEFAULT_EXPRESSIONS_CONFIG).isEnabled()) {
                btList = loadApolloReplyList(ApolloSdk.getExperiment(ImConfigKeys.IM_DEFAULT_EXPRESSIONS_CONFIG), lastChar);
            }
            return btList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A blank value under the key falls back to the default key. An empty array gives null, and a
     * JSONException reaches getReplyList2, which returns null.
     */
    private static ArrayList<String> loadApolloReplyList(ApolloExperiment experiment, String key) throws JSONException {
        ApolloParams params = experiment.getParams();

        String btListJableString = (String) params.getValue(key, (Object) "");

        if (TextUtil.isBlank(btListJableString)) {
            btListJableString = (String) params.getValue("default", (Object) "");
        }

        JSONArray btJson;
        ArrayList<String> btList;
        btJson = new JSONArray(btListJableString);
        btList = new ArrayList<>();
        if (btJson != null && btJson.length() > 0) {
            for (int i = 0; i < btJson.length(); i++) {
                btList.add(i, btJson.optString(i));
            }
        } else {
            btList = null;
        }

        return btList;
    }

    static void pushMessage(String message) {
        // Drops blank messages, messages while IM is disabled, and messages that arrive before the
        // engine has created its push channel.
        if (TextUtil.isBlank(message) || !ImUtils.enabled) {
            return;
        }

        // Reads the shared field once, so the null check and the call use the same listener.
        IMNotifyLister listener = notifyListener;
        if (listener == null) {
            return;
        }

        listener.onPushArrive(message, 102);
    }
}
