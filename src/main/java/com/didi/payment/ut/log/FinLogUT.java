/*
 * Sends diagnostic log events to the OmegaSDKAdapter tracker, one event name for errors and one
 * for info. Each public entry point first walks the current thread's stack to find the frame that
 * called into this class and records its method, file and line. It then hands off to addParams,
 * which folds any caller-supplied parameters into one message string and adds the module and page
 * names. The logErrorAndTask variants also report a non-null Throwable to MASSDK as a custom
 * exception, after the tracked event has been sent. No state is kept between calls, so the methods
 * can be called in any order.
 */
package com.didi.payment.ut.log;

import com.didi.payment.ut.PageNameMgr;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.mas.sdk.quality.report.collector.customexception.CustomExceptionLevel;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods. Each public method builds a fresh HashMap per call and sends it once.
 */
public class FinLogUT {
    /**
     * Entries of map are only read, then joined into the message text. The caller's map is left as
     * it was.
     */
    public static void logError(String str, Map<String, Object> map) {
        // Frame 0 is the innermost call. Frames that belong to the platform's getStackTrace
        // machinery come before the first frame of this class, so the search below skips them.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                // The first frame whose class is this one is the logging method itself. The
                // element right after it is that method's caller, which is the location worth
                // reporting.
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        // StackTraceElement gives a negative line number when the line is unknown,
                        // and getFileName can return null. Both are stored as they are.
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                // Reached when no frame of this class follows another frame. In that case the
                // event carries no function, file or line keys.
                break;
            }
        }
        // addParams runs after the location keys are written and never writes function, file or
        // line, so those three keys survive.
        addParams(str, hashMap, map);
        // All three logError overloads and both logErrorAndTask overloads send this same error
        // event name.
        OmegaSDKAdapter.trackEvent("fin_wallet_native_errorlog_en", hashMap);
    }

    public static void logError(String str, String message) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        HashMap<String, Object> messageParams = new HashMap<>();
        // addParams flattens this map, so the event's message reads "message=<text>" and not just the
        // raw text.
        messageParams.put("message", message);
        addParams(str, hashMap, messageParams);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_errorlog_en", hashMap);
    }

    /**
     * Sends no message key at all, only the caller location, module and page names.
     */
    public static void logError(String str) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        addParams(str, hashMap, (Map<String, Object>) null);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_errorlog_en", hashMap);
    }

    /**
     * The event is always tracked. The exception report happens only when th is non-null, so
     * passing null makes this behave like logError(str).
     */
    public static void logErrorAndTask(String str, Throwable th) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        addParams(str, hashMap, (Map<String, Object>) null);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_errorlog_en", hashMap);
        if (th != null) {
            HashMap<String, String> exceptionExtras = new HashMap<>();
            // Gets the raw str, which may be null here. addParams replaces null with "default"
            // only in its own parameter copy, so that change does not reach this map.
            exceptionExtras.put("fin_module", str);
            // The exception name is th.toString(), which for a standard Throwable is the class
            // name followed by the message, if there is one.
            MASSDK.reportCustomException(th.toString(), "fin_wallet", CustomExceptionLevel.ERROR, th, exceptionExtras);
        }
    }

    /**
     * Works like the two-argument form, but the entries of map also end up in the tracked event's
     * message text.
     */
    public static void logErrorAndTask(String str, Throwable th, Map<String, Object> map) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        addParams(str, hashMap, map);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_errorlog_en", hashMap);
        if (th != null) {
            HashMap<String, String> exceptionExtras = new HashMap<>();
            exceptionExtras.put("fin_module", str);
            MASSDK.reportCustomException(th.toString(), "fin_wallet", CustomExceptionLevel.ERROR, th, exceptionExtras);
        }
    }

    /**
     * Same location lookup and parameter handling as logError, but sent under the info event name.
     */
    public static void logInfo(String str, Map<String, Object> map) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        addParams(str, hashMap, map);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_infolog_en", hashMap);
    }

    /**
     * Wraps the text as a single "message" entry, so the tracked message reads "message=<text>".
     */
    public static void logInfo(String str, String message) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        HashMap<String, Object> messageParams = new HashMap<>();
        messageParams.put("message", message);
        addParams(str, hashMap, messageParams);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_infolog_en", hashMap);
    }

    /**
     * Info counterpart of logError(String): only the location, module and page keys are sent.
     */
    public static void logInfo(String str) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = FinLogUT.class.getName();
        List asList = Arrays.asList(stackTrace);
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator it = asList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((StackTraceElement) it.next()).getClassName().equals(name)) {
                    if (it.hasNext()) {
                        StackTraceElement stackTraceElement = (StackTraceElement) it.next();
                        hashMap.put("function", stackTraceElement.getMethodName());
                        hashMap.put("file", stackTraceElement.getFileName());
                        hashMap.put("line", Integer.valueOf(stackTraceElement.getLineNumber()));
                        break;
                    }
                }
            } else {
                break;
            }
        }
        addParams(str, hashMap, (Map<String, Object>) null);
        OmegaSDKAdapter.trackEvent("fin_wallet_native_infolog_en", hashMap);
    }

    /**
     * Writes message, module, pub_page and pub_from_page into map. Entries of messageParams go into
     * one message string and never become top-level keys of the event.
     */
    private static void addParams(String str, Map<String, Object> map, Map<String, Object> messageParams) {
        StringBuffer stringBuffer = new StringBuffer();
        // With a null or empty messageParams, no message key is written. That also guarantees the
        // buffer holds at least one " ||" for the trim below.
        if (messageParams != null && !messageParams.isEmpty()) {
            // messageParams is iterated in its own entry order. For a HashMap that is not
            // insertion order, so the parts of a multi-entry message can appear in any order.
            for (Map.Entry<String, Object> next : messageParams.entrySet()) {
                Object key = next.getKey();
                // A null value is written as the text "null" instead of throwing on
                // value.toString().
                Object value = "null";
                if (key == null) {
                    // A HashMap may hold one null key. It is written as the text "null".
                    key = "null";
                } else {
                    key = next.getKey();
                }
                if (next.getValue() != null) {
                    value = next.getValue();
                }
                stringBuffer.append(" ");
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(value.toString());
                stringBuffer.append(" ||");
            }
            // This removes the final "||". For example, {a=1, b=2} builds " a=1 || b=2 ||", which
            // becomes " a=1 || b=2 " and, after the trim on the next line, "a=1 || b=2".
            stringBuffer.delete(stringBuffer.length() - 2, stringBuffer.length());
            // The trim strips the leading space from the first entry and the trailing space left
            // by the deletion. A value's own edge spaces are kept unless they sit at either end of
            // the whole string.
            map.put("message", stringBuffer.toString().trim());
        }
        if (str == null) {
            // Only this method's copy of str changes. Callers still hold their original value.
            str = "default";
        }
        // These keys are written after message, so a "module" entry in messageParams only shows up
        // inside the message text.
        map.put("module", str);
        // Both page names are read from PageNameMgr at the time of the call, so they describe the
        // page that is current when the log is made.
        map.put("pub_page", PageNameMgr.getPubPage());
        map.put("pub_from_page", PageNameMgr.getPubFromPage());
    }
}
