/*
 * Collects startup timestamps in stage objects that callers fill through the getters, then turns
 * them into one analytics event when report() runs. report() does nothing unless the Apollo toggle
 * global_startup_enable is on. Otherwise it builds the init, main-page-create and main-page-load
 * segments and a customs array of optional and custom stages. It then lets the listener add to the
 * map, fills boolean defaults and sends tech_dagger_launch through OmegaSDKAdapter.
 */
package com.didiglobal.performance.startup;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.performance.startup.log.StartupLog;
import com.didiglobal.performance.startup.stage.ApplicationStage;
import com.didiglobal.performance.startup.stage.MainPageStage;
import com.didiglobal.performance.startup.stage.NamedStage;
import com.didiglobal.performance.startup.stage.SplashStage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StartupTracker {

    private final ApplicationStage appStage = new ApplicationStage();
    private final SplashStage splashStage = new SplashStage();
    private final MainPageStage mainPageStage = new MainPageStage();
    private final NamedStage mainDataStage = new NamedStage("MainDataLoad");

    /**
     * Each entry is reported under its key in customs.
     */
    private final HashMap<String, NamedStage> customStages = new HashMap<>();

    /**
     * Optional; when null, the report is sent without extra fields.
     */
    private StartupListener listener;

    public final ApplicationStage getAppStage() {
        return appStage;
    }

    public final SplashStage getSplashStage() {
        return splashStage;
    }

    public final MainPageStage getMainPageStage() {
        return mainPageStage;
    }

    public final NamedStage getMainDataStage() {
        return mainDataStage;
    }

    public final void setListener(StartupListener listener) {
        this.listener = listener;
    }

    public final void report() {
        try {
            ApolloExperiment apolloExperiment = ApolloSdk.getExperiment("global_startup_enable");
            // A missing experiment counts as disabled, so nothing is sent.
            if (apolloExperiment != null ? !apolloExperiment.isEnabled() : true) {
                StartupLog.INSTANCE.debug("The function is not enable, go check the apollo toggle");

                return;
            }


            // Raw map mixing JSON strings, longs and booleans, shared by the listener and the
            // tracker call.
            HashMap params = new HashMap();

            JSONObject stages = new JSONObject();
            JSONObject init = new JSONObject();
            init.put("start", this.appStage.getAppStart());
            init.put("end", this.appStage.getAppCreateEnd());
            init.put("duration", getInitDuration());
            stages.put("init", init);

            JSONObject mainPageCreate = new JSONObject();
            // This segment starts where init ends, so init and main_page_create are back to back.
            mainPageCreate.put("start", this.appStage.getAppCreateEnd());
            mainPageCreate.put("end", this.appStage.getMainPageCreateEnd());
            mainPageCreate.put("duration", getMainPageCreateDuration());
            stages.put("main_page_create", mainPageCreate);

            JSONObject mainPageLoad = new JSONObject();
            mainPageLoad.put("start", this.mainPageStage.getMainPageStart());
            mainPageLoad.put("end", this.mainPageStage.getMainPageEnd());
            mainPageLoad.put("duration", getMainPageLoadDuration());
            stages.put("main_page_load", mainPageLoad);


            params.put("stages", stages.toString());
            // Spans app start to main page end; for example, 1000 to 2500 gives 1500. Neither
            // timestamp is checked for being set.
            params.put("stages_total_duration", getStagesTotalDuration());

            JSONArray array = new JSONArray();
            long splashDuration = this.splashStage.getDuration();

            // Splash is listed only when TimedStage reports a positive duration, meaning both
            // times are set and end is after start; otherwise getDuration logs and returns 0.
            if (splashDuration > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", splashStage.getStageName());
                jsonObject.put("start", splashStage.getStartTime());
                jsonObject.put("end", splashStage.getEndTime());
                jsonObject.put("duration", splashDuration);

                array.put(jsonObject);
            }

            long mainDataDuration = this.mainDataStage.getDuration();
            if (mainDataDuration > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "main_data_load");
                jsonObject.put("start", mainDataStage.getStartTime());
                jsonObject.put("end", mainDataStage.getEndTime());
                jsonObject.put("duration", mainDataDuration);

                array.put(jsonObject);
            }

            // Runs from app start to the end of main data loading. If that end was never set, the
            // difference is negative and the entry is dropped.
            long duration1 = getAppTotalDuration();
            if (duration1 > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "startup_total_duration");
                jsonObject.put("start", appStage.getAppStart());
                jsonObject.put("end", mainDataStage.getEndTime());
                jsonObject.put("duration", duration1);

                array.put(jsonObject);
            }

            // Custom stages are added even when their duration is zero.
            for (Map.Entry stage : this.customStages.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", stage.getKey());
                jsonObject.put("start", ((NamedStage) stage.getValue()).getStartTime());
                jsonObject.put("end", ((NamedStage) stage.getValue()).getEndTime());
                jsonObject.put("duration", ((NamedStage) stage.getValue()).getDuration());

                array.put(jsonObject);
            }

            params.put("customs", array.toString());


            // The listener runs before the defaults, so any is_debug or is_first_launch it puts is
            // kept; false fills only absent keys.
            if (listener != null) {
                listener.onReport(params);
            }

            if (!params.containsKey("is_debug")) {
                params.put("is_debug", false);
            }

            if (!params.containsKey("is_first_launch")) {
                params.put("is_first_launch", false);
            }


            OmegaSDKAdapter.trackEvent("tech_dagger_launch", params);

            // debug log
            if (StartupLog.INSTANCE.isEnabled()) {
                // The map is serialized only when debug logging is on.
                StartupLog.INSTANCE.debug("Upload session data: " + (new Gson().toJson(params)));
            }
        } catch (Throwable t) {
            // JSONObject.put declares a checked JSONException, and this rethrows it, or any other
            // failure, unchanged to the caller.
            throw sneakyThrow(t);
        }
    }

    /**
     * These helpers return raw differences of stage timestamps, which may be negative or
     * meaningless when a timestamp is unset.
     */
    private final long getInitDuration() {
        return this.appStage.getAppCreateEnd() - this.appStage.getAppStart();
    }

    private final long getMainPageCreateDuration() {
        return this.appStage.getMainPageCreateEnd() - this.appStage.getAppCreateEnd();
    }

    private final long getMainPageLoadDuration() {
        return this.mainPageStage.getMainPageEnd() - this.mainPageStage.getMainPageStart();
    }

    private final long getStagesTotalDuration() {
        return this.mainPageStage.getMainPageEnd() - this.appStage.getAppStart();
    }

    private final long getAppTotalDuration() {
        return this.mainDataStage.getEndTime() - this.appStage.getAppStart();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so no ClassCastException occurs and the original
        // throwable propagates.
        throw (T) thrown;
    }
}
