/*
 * Wraps Android logging under the "omegasdk" tag and also forwards each message to
 * OmegaLogSink.logger when one is set. Two switches decide what happens. SWITCH_PRINT_TRACE_LOG
 * controls verbose printing and forwarding below INFO. LOG_PRINT controls printing at every other
 * level.
 */
package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.OmegaLogSink;

public class LogUtil {

    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Forwarding happens only when a logger is set. Levels below INFO are forwarded only when the
     * trace switch is on. For example, DEBUG is dropped while the switch is off and WARN is always
     * passed on.
     */
    public static void log(int level, String tag, Throwable t) {
        if (OmegaLogSink.logger != null
                && (OmegaConfig.SWITCH_PRINT_TRACE_LOG || level >= Log.INFO)) {
            OmegaLogSink.logger.log(level, tag, t);
        }
    }

    /**
     * Each level method passes the message into the tag argument with a null throwable. It returns
     * Log's result when printing, otherwise 0.
     */
    public static int verbose(String msg) {
        log(Log.VERBOSE, msg, null);

        if (OmegaConfig.SWITCH_PRINT_TRACE_LOG) {
            // Verbose output depends on the trace switch, not LOG_PRINT, unlike the other levels.
            return Log.v("omegasdk", msg);
        } else {
            return 0;
        }

    }

    public static int debug(String msg) {
        log(Log.DEBUG, msg, null);

        if (OmegaConfig.LOG_PRINT) {
            return Log.d("omegasdk", msg);
        } else {
            return 0;
        }
    }

    public static int info(String msg) {
        log(Log.INFO, msg, null);

        if (OmegaConfig.LOG_PRINT) {
            return Log.i("omegasdk", msg);
        } else {
            return 0;
        }
    }

    public static int warn(String msg) {
        log(Log.WARN, msg, null);

        if (OmegaConfig.LOG_PRINT) {
            return Log.w("omegasdk", msg);
        } else {
            return 0;
        }
    }

    /**
     * The throwable goes to both the sink and logcat, at WARN level.
     */
    public static int warnWithThrowable(String msg, Throwable t) {
        log(Log.WARN, msg, t);

        if (OmegaConfig.LOG_PRINT) {
            return Log.w("omegasdk", msg, t);
        } else {
            return 0;
        }
    }

    public static int error(String msg) {
        log(Log.ERROR, msg, null);

        if (OmegaConfig.LOG_PRINT) {
            return Log.e("omegasdk", msg);
        } else {
            return 0;
        }
    }

    public static int errorWithThrowable(String msg, Throwable t) {
        log(Log.ERROR, msg, t);

        if (OmegaConfig.LOG_PRINT) {
            return Log.e("omegasdk", msg, t);
        } else {
            return 0;
        }
    }
}
