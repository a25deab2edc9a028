/*
 * Tracks this process's importance from ActivityManager and uses it to decide the fate of
 * runnables posted through ThreadUtil. addPendingTask records each runnable and posts it at once.
 * runPendingTasks then checks the live importance: at service importance it leaves the posted
 * runnables queued and posts clearTask to drop the record; otherwise it pulls each one off the
 * queue and runs it on the calling thread. isFeatureOn combines a lazily read Apollo toggle, the
 * importance cached by updateImportance and a per-feature parameter.
 */
package com.didichuxing.driver.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.util.ArrayList;
import java.util.List;

public class ForegroundWatcher {

    private ApolloExperiment apolloConfig;
    private Boolean apolloEnabled;

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile ForegroundWatcher instance;

    public static ForegroundWatcher getInstance() {
        if (instance == null) {
            synchronized (ForegroundWatcher.class) {
                if (instance == null) {
                    instance = new ForegroundWatcher();
                }
            }
        }
        return instance;
    }

    public void updateImportance(){
        // isFeatureOn reads only this cached value, so it stays 0 and the feature reads as off
        // until this has been called at least once.
        importance = getImportance();
    }

    private int importance;

    public void runPendingTasks(){
        if(isForeground()){
            ThreadUtil.post(clearTask);
        }else {
            if(pendingTasks != null && pendingTasks.size() > 0){
                for (Runnable task : pendingTasks) {
                    // Removing the runnable from the ThreadUtil queue before running it here keeps
                    // it from running a second time later.
                    ThreadUtil.remove(task);
                    task.run();
                }
                pendingTasks.clear();
                // The list is dropped; addPendingTask creates a new one on its next call.
                pendingTasks = null;
            }
        }
    }

    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            if (pendingTasks != null && pendingTasks.size() > 0) {
                pendingTasks.clear();
                pendingTasks = null;
            }
        }
    };

    // true while the process runs with service importance
    public boolean isForeground(){
        return getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
    }

    public boolean isFeatureOn(String featureName){
        // Once isApolloEnabled is true, apolloConfig is non-null, so getExperiment is only reached
        // safely. A feature whose parameter is missing reads as 1 and counts as on.
        return isApolloEnabled() && importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE &&
                apolloConfig.getExperiment().getParam(featureName,1) == 1;
    }

    private List<Runnable> pendingTasks = new ArrayList<>();

    public void addPendingTask(Runnable runnable){
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(runnable);
        ThreadUtil.post(runnable);
    }


    public int getImportance(){
        ActivityManager activityManager = (ActivityManager) DriverApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if(activityManager != null){
            appProcesses = activityManager.getRunningAppProcesses();
        }
        // Stays 0 when there is no ActivityManager, no process list or no entry with this pid; if
        // several entries match, the last one wins.
        int importance = 0;
        if(appProcesses!=null){
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess!=null && appProcess.pid == Process.myPid()) {
                    importance = appProcess.importance;
                }
            }

        }
        Log.d("ForegroundWatcher","importance: " + importance);
        return importance;
    }

    public boolean isApolloEnabled(){
        // The toggle is read once and then cached. When ApolloSdk returns null, apolloConfig stays
        // null and the toggle is fetched again on every call.
        if(apolloConfig == null || apolloEnabled == null){
            apolloConfig = ApolloSdk.getToggle("global_driver_anr_service_start");
            if (apolloConfig != null && apolloConfig.isAllowed()) {
                apolloEnabled = true;
            } else {
                apolloEnabled = false;
            }
        }
        return apolloEnabled;
    }

}
