/*
 * Supplies day and night map style JSON strings that are fixed when the instance is built. With
 * custom styles disabled in MapRouterConfig, both stay empty. Otherwise the DriverAnimApollo
 * values are taken first and then replaced by any non-empty values from the
 * global_map_style_1116_ab experiment. getInstance lazily creates one shared instance using
 * double-checked locking on a volatile field.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.text.TextUtils;

import com.didi.map.sdk.maprouter.MapRouterConfig;
import com.didi.map.sdk.nav.car.driver.DriverAnimApollo;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.DLog;

public class MapStyleConfig {

    private static volatile MapStyleConfig sInstance;
    private String dayStyleJson = "";
    private String nightStyleJson = "";

    private String apolloDayStyle = "";
    private String apolloNightStyle = "";

    public static MapStyleConfig getInstance() {
        if (sInstance == null) {
            synchronized (MapStyleConfig.class) {
                if (sInstance == null) {
                    sInstance = new MapStyleConfig();
                }
            }
        }
        return sInstance;
    }

    public MapStyleConfig() {
        if (MapRouterConfig.isCustomStyleEnabled()) {
            if (!"".equals(DriverAnimApollo.INSTANCE.getMapStyleDay())) {
                dayStyleJson = DriverAnimApollo.INSTANCE.getMapStyleDay();
            }
            if (!"".equals(DriverAnimApollo.INSTANCE.getMapStyleNight())) {
                nightStyleJson = DriverAnimApollo.INSTANCE.getMapStyleNight();
            }

            // Apollo 配置的样式优先
            loadApolloStyles();

            // Precedence rule: a non-empty experiment style wins, and an empty one leaves the
            // earlier value in place. Example: an empty day style and a set night style from the
            // experiment keep the old day style and replace the night one.
            if (!TextUtils.isEmpty(apolloDayStyle)) {
                dayStyleJson = apolloDayStyle;
            }

            if (!TextUtils.isEmpty(apolloNightStyle)) {
                nightStyleJson = apolloNightStyle;
            }
        }
    }

    private void loadApolloStyles() {
        final ApolloExperiment styleExperiment = ApolloSdk.getExperiment("global_map_style_1116_ab");
        // Params are read only when the experiment exists and isAllowed() is true; otherwise both
        // experiment styles stay empty and only a log line is written.
        if (styleExperiment != null && styleExperiment.isAllowed()) {
            final ApolloParams styleParams = styleExperiment.getParams();
            if (styleParams != null) {
                apolloDayStyle = (String) styleParams.getValue("map_style_json_day",
                        (Object) "");
                apolloNightStyle = (String) styleParams.getValue("map_style_json_night",
                        (Object) "");
            }
            DLog.d("MapStyleGetterglobal_map_style_1116_ab allowed");
        } else {
            DLog.d("MapStyleGetterglobal_map_style_1116_ab NOT allow");
        }
    }

    /**
     * The getters return the strings captured in the constructor, so later config changes are not
     * seen by this instance.
     */
    public String getDayStyle() {
        return dayStyleJson;
    }

    public String getNightStyle() {
        return nightStyleJson;
    }
}
