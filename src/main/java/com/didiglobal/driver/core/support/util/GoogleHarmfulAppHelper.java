/*
 * Behind a remote toggle, queries the SafetyNet API in two chained asynchronous steps. It first
 * asks whether Verify Apps is enabled, and only on success with enabled true lists potentially
 * harmful apps. The package names of those apps are serialized to a JSON array string and stored
 * in the static PHAs. A failed task at either step ends the check without any change.
 */
package com.didiglobal.driver.core.support.util;

import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GoogleHarmfulAppHelper {
    /**
     * Stays null until a non-empty list serializes to fewer than 1000 characters. Written from a
     * completion callback; volatile makes the write visible to other threads. It is not cleared
     * when a later check finds no apps.
     */
    public volatile static String PHAs;

    public static void checkHarmfulApps() {
        // When the toggle is off, nothing is queried and PHAs keeps its current value.
        if (!ApolloSdk.getToggle("driver_fake_gps_collect_harmful_app").isAllowed()) {
            return;
        }
        Log.d("HarmfulApp", "start" + System.currentTimeMillis());
        SafetyNet.getClient(DriverApplication.getInstance().getApplicationContext()).isVerifyAppsEnabled()
                .addOnCompleteListener(new OnCompleteListener<SafetyNetApi.VerifyAppsUserResponse>() {
                    @Override
                    public void onComplete(Task<SafetyNetApi.VerifyAppsUserResponse> task) {
                        // task.getResult() is read only after a successful task; a failed task
                        // silently ends the check.
                        if (task.isSuccessful()) {
                            boolean enabled = task.getResult().isVerifyAppsEnabled();
                            if (enabled) {
                                // Verify apps offers malware checks, proceed with the check here.
                                SafetyNet.getClient(DriverApplication.getInstance()
                                        .getApplicationContext())
                                        .listHarmfulApps()
                                        .addOnCompleteListener(new OnCompleteListener<SafetyNetApi.HarmfulAppsResponse>() {
                                            @Override
                                            public void onComplete(
                                                    Task<SafetyNetApi.HarmfulAppsResponse> task) {
                                                if (task.isSuccessful()) {

                                                    List<HarmfulAppsData> appList = task.getResult()
                                                            .getHarmfulAppsList();
                                                    // An empty list leaves PHAs unchanged, so an earlier
                                                    // non-empty value stays.
                                                    if (appList.isEmpty()) {
                                                        Log.d("HarmfulApp", "There are no known potentially harmful apps installed.");
                                                    } else {
                                                        List<String> packageNames = new ArrayList<>();
                                                        HarmfulAppsData harmfulApp = null;
                                                        for (int i = 0; i < appList.size(); i++) {
                                                            harmfulApp = appList.get(i);
                                                            packageNames.add(harmfulApp.apkPackageName);
                                                        }
                                                        // Produces a JSON array of names, e.g. two apps give
                                                        // ["com.a","com.b"].
                                                        String str = new Gson().toJson(packageNames);
                                                        // A string of 1000 characters or more is discarded,
                                                        // and PHAs keeps its previous value.
                                                        if (str.length() < 1000) {
                                                            PHAs = str;
                                                        }
                                                        // Logs PHAs, which may be an earlier value or null
                                                        // if the size check rejected this result.
                                                        Log.e("HarmfulApp", "  APK: " + PHAs);
                                                        Log.d("HarmfulApp", "end" + System.currentTimeMillis());
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }
}
