/*
 * Single shared logger that sends messages two ways. The v, d, i, w and e families print to logcat
 * only in debug builds, while logFile and the loc, push and login channels always go through
 * LoggerFactory, which init configures. For each logcat level and for logFile, the overloads end
 * in one three-argument method, and the alias methods forward to those same paths. The constructor
 * reads an experiment once to fix sceneType, which the scene queries report. buildCrashReport
 * turns a Throwable into a text block with device details and the whole cause chain, and both
 * paths use it.
 */
package com.didichuxing.driver.sdk.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.util.i;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public final class DriverLogger {

    /**
     * Returns the one instance built lazily by InstanceHolder. The JVM initializes that holder
     * class once, on the first call, so the experiment lookup in the constructor runs then, not
     * when DriverLogger itself loads.
     */
    public static final DriverLogger getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set before the config is built, so a second init call returns without calling
     * LoggerFactory.init again. The field is public and writable, and isInitialized reads the same
     * field.
     */
    public boolean initialized = false;

    /**
     * 0 means no scene is set, and isSceneOne and isSceneTwo test for 1 and 2. Only the
     * constructor assigns it.
     */
    private int sceneType = 0;

    private DriverLogger() {
        // sceneType is read only when a_2.a returns a non-null value whose c() is true. It then
        // comes from d() under the key scene_type, with 0 as the default; otherwise it stays 0 and
        // isSceneSet is false.
        l experiment = a_2.a("global_driver_log_init_delay");
        if (null != experiment && experiment.c()) {
            sceneType = (Integer) experiment.d().a("scene_type", (Object) 0);
        }
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // The debug flag goes to three setters and its negation to a fourth, so debug and release
        // builds differ in those options. The device id is passed as an object whose a() queries
        // SessionInfo when invoked, not as a value read once here.
        LoggerConfig config = new LoggerConfig.a_2()
            .a(AppConfig.getInstance().getImageUrl())
            .a(14)
            // 140 MB
            .a(146800640L)
            // 5 MB
            .b(5242880L)
            // 1 MB
            .b(1048576)
            .d(DriverApplication.getInstance().isDebug())
            .a(true)
            .b(DriverApplication.getInstance().isDebug())
            .c(!DriverApplication.getInstance().isDebug())
                //设置设备唯一识别码
            .a(new i() {
                @Override
                public Object a() {
                    return SessionInfo.getInstance().getDeviceId();
                }
            })
            .a();
        // This is the only place in the class that calls LoggerFactory.init, and it runs at most
        // once per instance because of the initialized guard.
        LoggerFactory.init(DriverApplication.getInstance(), config);
    }

    /**
     * True for any nonzero sceneType, including values other than 1 and 2.
     */
    public boolean isSceneSet() {
        return sceneType != 0;
    }

    /**
     * True when the experiment asks for a delayed start, so DriverApplication leaves init to
     * scene one's background task.
     */
    public boolean isDelayInit() {
        return isSceneSet();
    }

    public boolean isSceneOne() {
        return sceneType == 1;
    }

    public boolean isSceneTwo() {
        return sceneType == 2;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void v(String message) {
        v("Driver", message);
    }

    public void v(String tag, String message) {
        v(tag, message, null);
    }

    public void v(Throwable cause) {
        v("Driver", null, cause);
    }

    /**
     * Prints only in a debug build; otherwise the message is dropped and no report is built. The
     * text is the message, with null turned into a single space, followed by the crash report,
     * which is empty for a null cause. So v("Net", "hi", null) prints just hi.
     */
    public void v(String tag, String message, Throwable cause) {
        if (DriverApplication.getInstance().isDebug()) {
            String finalMessage = nonNull(message) + buildCrashReport(DriverApplication.getInstance(), cause);
            Log.v(tag, finalMessage);
        }
    }

    public void d(String message) {
        d("Driver", message);
    }

    public void d(String tag, String message) {
        d(tag, message, null);
    }

    /**
     * Same shape as v at the debug level: debug builds only, a null message printed as a space,
     * the crash report appended only for a non-null cause.
     */
    public void d(String tag, String message, Throwable cause) {
        if (DriverApplication.getInstance().isDebug()) {
            String finalMessage = nonNull(message) + buildCrashReport(DriverApplication.getInstance(), cause);
            Log.d(tag, finalMessage);
        }
    }

    public void logFile(String message) {
        logFile("Driver", message);
    }

    public void logFile(String tag, String message) {
        logFile(tag, message, null);
    }

    /**
     * Writes in both debug and release builds. The logger for tag is fetched from LoggerFactory on
     * every call and given message and cause unchanged, so a null message is not replaced as the
     * logcat methods do.
     */
    public void logFile(String tag, String message, Throwable cause) {
        LoggerFactory.getLogger(tag).a(message, cause);
    }

    public void i(String message) {
        i("Driver", message);
    }

    public void i(String tag, String message) {
        i(tag, message, null);
    }

    /**
     * Info-level counterpart of v, with the same debug-only rule and message building.
     */
    public void i(String tag, String message, Throwable cause) {
        if (DriverApplication.getInstance().isDebug()) {
            String finalMessage = nonNull(message) + buildCrashReport(DriverApplication.getInstance(), cause);
            Log.i(tag, finalMessage);
        }
    }

    public void w(String message) {
        w("Driver", message);
    }

    public void w(String tag, String message) {
        w(tag, message, null);
    }

    /**
     * Warning-level counterpart of v, with the same debug-only rule and message building.
     */
    public void w(String tag, String message, Throwable cause) {
        if (DriverApplication.getInstance().isDebug()) {
            String finalMessage = nonNull(message) + buildCrashReport(DriverApplication.getInstance(), cause);
            Log.w(tag, finalMessage);
        }
    }

    public void e(String message) {
        e("Driver", message);
    }

    public void e(String tag, String message) {
        e(tag, message, null);
    }

    /**
     * Error-level counterpart of v: it reaches logcat only, and only in debug builds, never the
     * file log.
     */
    public void e(String tag, String message, Throwable cause) {
        if (DriverApplication.getInstance().isDebug()) {
            String finalMessage = nonNull(message) + buildCrashReport(DriverApplication.getInstance(), cause);
            Log.e(tag, finalMessage);
        }
    }

    public void writeLog(String tag, String message) {
        logFile(tag, message);
    }

    public void writeLog(String message) {
        logFile("Driver", message);
    }

    /**
     * A literal null argument to logError does not compile, because it matches both this overload
     * and logError(String).
     */
    public void logError(Throwable cause) {
        logError("Driver", cause);
    }

    public void logError(String tag, Throwable cause) {
        // The file entry uses the full crash report as its message and also passes the cause. A
        // null cause is skipped rather than writing an empty entry.
        if (cause == null) {
            return;
        }
        logFile(tag, buildCrashReport(DriverApplication.getInstance(), cause), cause);
    }

    /**
     * Uses the logger obtained with the two names Driver and loc and calls its c method. logPush
     * and logLogin follow the same pattern with push and login.
     */
    public void logLocation(String message) {
        LoggerFactory.getLogger("Driver", "loc").c(message);
    }

    public void logLocation(Throwable cause) {
        // A null cause is dropped; otherwise the whole crash report, not just the exception
        // message, becomes the location entry.
        if (cause == null) {
            return;
        }
        logLocation(buildCrashReport(DriverApplication.getInstance(), cause));
    }

    public void logPush(String message) {
        LoggerFactory.getLogger("Driver", "push").c(message);
    }

    public void logLogin(String message) {
        LoggerFactory.getLogger("Driver", "login").c(message);
    }

    public void trackDiagnose(String message) {
        // The message goes into a fresh map under append_log_msg and is sent as a tracked event.
        // Nothing is written to the file log here.
        Map<String, Object> map = new HashMap<>();
        map.put("append_log_msg", message);
        OmegaSDKAdapter.trackEvent("gd_omega_diagnose_track_event", map);
    }

    public void logAndTrack(String message) {
        // Tracks first, then writes the same text to the file log under the Driver tag, in every
        // build type.
        trackDiagnose(message);
        logFile(message);
    }

    // The code calls these logs under other names too: the file log as logFile2, logToFile,
    // log(tag, message), logToFileWithTag, logErrorMessage and
    // logException, the debug log as d3, d4 and logDebug (with or without a tag), the info and error logs as i3, i4, e3, e4, info and error.

    public void logFile2(String message) {
        logFile(message);
    }

    public void logFile2(String tag, String message) {
        logFile(tag, message);
    }

    public void logToFile(String message) {
        logFile(message);
    }

    public void log(String message) {
        logFile(message);
    }

    public void log(String tag, String message) {
        logFile(tag, message);
    }

    public void logToFileWithTag(String tag, String message) {
        logFile(tag, message);
    }

    public void logErrorMessage(String tag, String message) {
        logFile(tag, message);
    }

    public void logException(String tag, String message, Throwable cause) {
        logFile(tag, message, cause);
    }

    public void logException(Throwable cause) {
        logError(cause);
    }

    public void i4(String message) {
        i(message);
    }

    public void e4(String message) {
        e(message);
    }

    public void d3(String message) {
        d(message);
    }

    public void d3(String tag, String message) {
        d(tag, message);
    }

    public void d4(String message) {
        d(message);
    }

    public void i3(String tag, String message) {
        i(tag, message);
    }

    public void e3(String tag, String message) {
        e(tag, message);
    }

    public void info(String message) {
        i(message);
    }

    public void info(String tag, String message) {
        i(tag, message);
    }

    public void error(String message) {
        e(message);
    }

    public void error(String tag, String message) {
        e(tag, message);
    }

    public void debug(String tag, String message) {
        d(tag, message);
    }

    public void debug(String message) {
        d(message);
    }

    public void verbose(String tag, String message) {
        v(tag, message);
    }

    public void warn(String message) {
        w(message);
    }

    public void trace(String message) {
        v(message);
    }

    public void logMessage(String message) {
        logFile(message);
    }

    public void logMessage(String tag, String message) {
        logFile(tag, message);
    }

    /**
     * Despite the file-style name pattern, this goes to e, so it reaches logcat in debug builds
     * only.
     */
    public void e2(String tag, String message, Throwable cause) {
        e(tag, message, cause);
    }

    /**
     * Writes the plain message to the file log under Driver via logErrorMessage, with no crash
     * report or cause attached.
     */
    public void logError(String message) {
        logErrorMessage("Driver", message);
    }

    /**
     * Reaches logFile with the message and cause as given, unlike logError(tag, cause), which
     * replaces the message with a crash report.
     */
    public void logError(String tag, String message, Throwable cause) {
        logException(tag, message, cause);
    }

    public void logDebug(String message) {
        d(message);
    }

    public void logDebug(String tag, String message) {
        d(tag, message);
    }

    public void logInfo(String tag, String message) {
        i(tag, message);
    }

    public void logWithTag(String tag, String message) {
        logFile(tag, message);
    }

    /**
     * 构建App逻辑异常信息
     *
     * @param context 上下文
     * @param th      抛出的异常
     * @return 详细堆栈
     */
    public static String buildCrashReport(Context context, Throwable th) {
        // Returning an empty string for a null cause lets the logcat methods append the result
        // without a check.
        if (th == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(buildDeviceInfo(context));
        // buildDeviceInfo ends without a newline, so the separator is added here before the crash
        // time.
        sb.append("\n");
        sb.append("crashtime: ");
        sb.append(TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS"));
        sb.append("\n");
        sb.append("crashlog:").append("\n");

        // The thrown exception is printed without a prefix, then each nested cause with Caused
        // by:, following getCause until it returns null. For a RuntimeException wrapping an
        // IOException, the report holds two blocks, with the RuntimeException's frames first.
        sb.append(formatThrowable(th, true));
        Throwable cause = th.getCause();
        while (cause != null) {
            sb.append(formatThrowable(cause, false));
            cause = cause.getCause();
        }
        return sb.toString();
    }

    public static String buildDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("device: ");
        // Manufacturer and release come straight from Build and the model from DeviceInfo2, giving
        // MANUFACTURER model(RELEASE) on one line.
        sb.append(android.os.Build.MANUFACTURER + " " + DeviceInfo2.getModel() + "(" + Build.VERSION.RELEASE + ")\n");
        sb.append("phone: ");
        // The line labelled phone holds the session's user id.
        sb.append(SessionInfo.getInstance().getUserId());
        sb.append("\n");
        sb.append("imei: ");
        sb.append(DeviceInfo2.getImei(context));
        sb.append("\n");
        sb.append("app_ver: ");
        sb.append(AppInfoUtil.getVersionName(context));
        return sb.toString();
    }

    private static String formatThrowable(Throwable th, boolean rootCause) {
        if (th == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        sb.append(rootCause ? "" : "Caused by: ");
        // The header is the class name, a colon and getLocalizedMessage. A null message is
        // appended as the text null by StringBuilder.
        sb.append(th.getClass().getName());
        sb.append(": ");
        sb.append(th.getLocalizedMessage());
        sb.append("\n");

        StackTraceElement[] stackTrace = th.getStackTrace();
        // Each frame becomes a tab, at:, Class.method and (File:line). An unknown file prints as
        // null and an unknown line as the negative number StackTraceElement reports. An empty
        // trace leaves only the header.
        if (stackTrace != null && stackTrace.length > 0) {
            for (StackTraceElement se : stackTrace) {
                sb.append("\tat: ");
                sb.append(se.getClassName()).append(".").append(se.getMethodName());
                sb.append("(");
                sb.append(se.getFileName()).append(":").append(se.getLineNumber());
                sb.append(")");
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    private static String nonNull(String message) {
        // Returns a single space for null, so a null message still produces a non-empty logcat
        // line.
        return message == null ? " " : message;
    }

    private static final class InstanceHolder {
        static final DriverLogger instance = new DriverLogger();
    }
}
