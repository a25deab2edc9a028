/*
 * Application class of the driver app. It publishes itself as a static singleton, sets up language
 * wrapping, hot patching and logging at startup, and forwards lifecycle callbacks by name through
 * LifecycleDispatcher. attachBaseContext runs before onCreate, and StartupTracker2 brackets each.
 * Configuration, memory and terminate callbacks are forwarded only in the main process, which
 * isMainProcess detects and caches. It also answers AppContext queries such as debug status, app
 * info and the current activity.
 */
package com.didichuxing.driver.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.didi.sdk.onehotpatch.ONEPatchFacade;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.dynamicstring.DynamicString;
import com.didiglobal.performance.startup.StartupTracker2;

import java.lang.reflect.Method;
import java.util.List;

/**
 * ApplicationContext
 */
public final class DriverApplication extends MultiDexApplication implements AppContext {

    /**
     * Set in the constructor, so getInstance works from attachBaseContext onward, before onCreate.
     */
    private static DriverApplication instance;

    /**
     * Stays -1 until attachBaseContext records wall-clock millis.
     */
    public long startTime = -1;

    /**
     * Cached process entry for this pid, filled by the first isMainProcess lookup that finds it.
     */
    private ActivityManager.RunningAppProcessInfo processInfo;

    public DriverApplication() {
        instance = this;
    }

    public static DriverApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        StartupTracker2.instance.onApplicationAttachStart();
        startTime = System.currentTimeMillis();
        // Language wrapping runs before patch setup and the attach dispatch. A RuntimeException
        // from it is swallowed and the unwrapped base is attached.
        Context wrapped = base;
        try {
            wrapped = LanguageManager.getInstance(base).wrapContext(base);
        } catch (RuntimeException e) {
        }
        super.attachBaseContext(wrapped);
        // initOnePatch calls getClassLoader, which a ContextWrapper serves from its attached base,
        // so it must come after super.attachBaseContext.
        initOnePatch();
        // The listeners receive the original base, not the language-wrapped one.
        LifecycleDispatcher.getInstance().dispatch("onAttachBaseContext", this, base);
        StartupTracker2.instance.onApplicationAttachEnd();
    }

    @Override
    public Resources getResources() {
        // Each call wraps the current Resources afresh through DynamicString.
        return DynamicString.wrapResources(super.getResources());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StartupTracker2.instance.onApplicationCreateStart();

        // The upload host is set before the logger starts and before the onCreate listeners run.
        OmegaSDK.setUploadHost(AppConfig.getInstance().getDownloadUrl());

        initeLogger();
        LifecycleDispatcher.getInstance().dispatch("onCreate", this);

        StartupTracker2.instance.onApplicationCreateEnd();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Language is refreshed in every process, with a null activity; only the dispatch is
        // limited to the main process.
        LanguageManager.getInstance().refreshLanguage((Activity) null, false);
        if (isMainProcess()) {
            LifecycleDispatcher.getInstance().dispatch("onConfigurationChanged", this, newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (isMainProcess()) {
            LifecycleDispatcher.getInstance().dispatch("onLowMemory", this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isMainProcess()) {
            LifecycleDispatcher.getInstance().dispatch("onTrimMemory", this, level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (isMainProcess()) {
            LifecycleDispatcher.getInstance().dispatch("onTerminate", this);
        }
    }

    @Override
    public boolean isDebugBuild() {
        ApplicationInfo info = getApplicationInfo();
        // True when the installed app carries FLAG_DEBUGGABLE from its manifest's debuggable
        // attribute; false when info is null.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The code asks this as isDebug too.
     */
    public boolean isDebug() {
        return isDebugBuild();
    }

    /**
     * 返回当前前台活动的Activity，未取到时返回null
     */
    public Activity getCurrentActivity() {
        return ActivityFinder.findResumedActivity();
    }

    public int getAppCode() {
        return AppInfoUtil.getAppCode(this);
    }

    public String getAppName() {
        return AppInfoUtil.getAppName(this);
    }

    /**
     * Only read in this class; isInForeground is true while the value is above zero.
     */
    public volatile int foregroundCount;

    /**
     * 返回App是否在前台展示
     *
     * @return 前台展示返回true，否则返回false
     */
    public boolean isInForeground() {
        return foregroundCount > 0;
    }

    /**
     * 检查当前的进程是否为APP主进程
     */
    @Override
    public boolean isMainProcess() {

        // The main process is the one named exactly like the package. The first entry found for
        // this pid is cached even if its name differs, so later calls only compare against the
        // cache. For example, a secondary process named with a ":push" suffix stays false. A null
        // list or any failure returns false without caching, so the next call tries again.
        int pid = android.os.Process.myPid();
        String processName = getPackageName();

        if (processInfo != null) {
            return pid == processInfo.pid && processName.equals(processInfo.processName);
        }

        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> l = activityManager.getRunningAppProcesses();
            if (l == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : l) {
                if (appProcess.pid == pid) {
                    this.processInfo = appProcess;

                    if (processName.equals(appProcess.processName)) {
                        return true;
                    }
                }
            }

        } catch (Throwable ignored) {

        }
        return false;
    }

    private void initOnePatch() {
        try {
            // Any exception here, including a class loader without addWhiteClassName, is ignored
            // so startup continues.
            ONEPatchFacade.launch(this);

            ClassLoader classLoader = getClassLoader();
            // getDeclaredMethod looks only at the loader's own class, not its superclasses, and
            // throws NoSuchMethodException when the method is absent, which ends in the catch.
            Method addWhiteClassName = classLoader.getClass().getDeclaredMethod("addWhiteClassName", String.class);
            if (addWhiteClassName != null) {
                addWhiteClassName.invoke(classLoader, DriverApplication.class.getName());
                addWhiteClassName.invoke(classLoader, LifecycleDispatcher.class.getName());
                addWhiteClassName.invoke(classLoader, AppContext.class.getName());
                addWhiteClassName.invoke(classLoader, ProcessExitReceiver.class.getName());
            }
        } catch (Exception e) {
            // ignore all exception
        }

    }

    /**
     * 初始化日志
     */
    private void initeLogger() {
        // With delayed init, the logger starts here only in scene one, through ThreadUtil.execute,
        // and only if not yet initialised; in other scenes it is not started here. Without delayed
        // init it starts synchronously on this thread.
        if (DriverLogger.getInstance().isDelayInit()) {
            if (DriverLogger.getInstance().isSceneOne()) {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!DriverLogger.getInstance().isInitialized()) {
                            DriverLogger.getInstance().init();
                        }
                    }
                });
            }
        } else {
            DriverLogger.getInstance().init();
        }
    }

    @Override
    public Application getApplication() {
        return this;
    }

    public Context getContext() {
        return this;
    }

}
