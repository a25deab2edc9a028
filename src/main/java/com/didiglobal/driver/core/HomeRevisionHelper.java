/*
 * Decides once per process whether the old (0) or new (1) home page is selected. The decision
 * comes from a two-level Apollo lookup: a base experiment's ab_key param names the experiment
 * whose params give enable, force_new_home and expired_date. When revision is on and not forced,
 * the last choice stored in MMKV is reused, and toggleHomeVersion flips and stores it. The getters
 * read static state, so before initHomeRevision they report revision off and version 0.
 */
package com.didiglobal.driver.core;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class HomeRevisionHelper {

    private static boolean revisionInitialized;
    private static boolean homeRevisionEnabled;
    private static boolean forceNewHome;
    private static double expiredDate;
    // 0:老版首页 1:新版首页
    private static int homeVersion;

    public static void initHomeRevision() {
        if (revisionInitialized) {
            return;
        }
        // Set before the lookups, so repeat calls return early whatever the outcome.
        revisionInitialized = true;

        ApolloExperiment baseExperiment = ApolloSdk.getExperiment("global_driver_home_revision_ab_key");
        if (baseExperiment != null && baseExperiment.isEnabled()) {
            // If the base experiment has no ab_key param, the default key names the experiment.
            ApolloExperiment homeRevision = ApolloSdk.getExperiment(baseExperiment.getParams().getParam("ab_key", "global_driver_home_revision"));
            if (homeRevision != null && homeRevision.isEnabled()) {
                int en = homeRevision.getParams().getParam("enable", 0);
                if (en == 1) {
                    homeRevisionEnabled = true;
                    int force = homeRevision.getParams().getParam("force_new_home", 0);
                    if (force == 1) {
                        forceNewHome = true;
                    }
                    // Stored as a double; getExpiredTimestamp truncates it to a long.
                    expiredDate = homeRevision.getParams().getParam("expired_date", (double) 1703779200);
                } else {
                    homeRevisionEnabled = false;
                }
            } else {
                homeRevisionEnabled = false;
            }
        } else {
            homeRevisionEnabled = false;
        }

        if (homeRevisionEnabled) {
            if (forceNewHome) {
                homeVersion = 1;
            } else {
                // A missing stored value counts as the new home.
                int last = MmkvHelper.getInt("app_visit_info", "last_home_version", 1);
                if (last == 1) {
                    homeVersion = 1;
                } else {
                    homeVersion = 0;
                }
            }
        } else {
            homeVersion = 0;
        }

        // Repeats the two-level lookup on a background thread and discards the result; the state
        // above is already fixed.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ApolloExperiment baseExperiment = ApolloSdk.getExperiment("global_driver_home_revision_ab_key");
                if (baseExperiment != null && baseExperiment.isEnabled()) {
                    ApolloSdk.getExperiment(baseExperiment.getParams().getParam("ab_key", "global_driver_home_revision"));
                }
            }
        });
    }

    public static boolean isNewHomeSelected() {
        return homeVersion == 1;
    }

    public static boolean isHomeRevisionEnabled() {
        return homeRevisionEnabled;
    }

    public static boolean isNewHomeOnly() {
        return homeRevisionEnabled && !forceNewHome;
    }

    /**
     * Maps to: new home and not forced → 1; new home and forced → 2; old home with revision on →
     * 0; revision off → -1. A toggle to 1 while revision is off also yields 2.
     */
    public static int getHomeVisitState() {
        if (isNewHomeSelected()) {
            return isNewHomeOnly() ? 1 : 2;
        }
        return isHomeRevisionEnabled() ? 0 : -1;
    }

    /**
     * Flips whatever the experiment state is, and persists the choice. The stored value is read
     * back only on the next init with revision on and not forced.
     */
    public static void toggleHomeVersion() {
        if (homeVersion == 0) {
            homeVersion = 1;
        } else {
            homeVersion = 0;
        }
        MmkvHelper.putInt("app_visit_info", "last_home_version", homeVersion);
    }

    public static long getExpiredTimestamp() {
        return (long) expiredDate;
    }

}
