/*
 * Defines the contract for crash interceptors: matches decides whether a thread's uncaught
 * Throwable is one this interceptor covers, and handle then deals with it, either by logging and
 * returning or by ending the process. Subclasses build matches from the message and stack-frame
 * helpers here, which return false rather than throw on bad input.
 */
package com.didiglobal.driver.core.support.util.hook.crash;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * 拦截未捕获异常的拦截器
 */
public abstract class CrashInterceptor {

    public abstract boolean matches(Thread t, Throwable e);

    public abstract void handle(Thread t, Throwable e);

    /**
     * Returns false for a null Throwable or a null or empty message; otherwise it is a plain
     * substring test.
     */
    protected boolean containsMessage(Throwable t, String pattern) {
        return t != null && !TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains(pattern);
    }

    /**
     * 查看 Throwable 的堆栈中是否包含指定的方法
     *
     * @param t          异常
     * @param targetCls  指定的类名
     * @param targetMeth 指定的方法名称
     * @return true: 包含, false: 不包含
     */
    protected boolean hasStackFrame(Throwable t, String targetCls, String targetMeth) {
        // Any exception during the scan, including a NullPointerException from a null t, is
        // swallowed and turned into false, so a matcher never throws from here.
        try {
            StackTraceElement[] stackTrace = t.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement trace : stackTrace) {
                    if (trace == null) {
                        continue;
                    }
                    if (TextUtils.equals(targetCls, trace.getClassName())
                            && TextUtils.equals(targetMeth, trace.getMethodName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }


    /**
     * 查看 Throwable 的堆栈中是否包含符合条件的方法（采用正则匹配指定的方法名称）
     *
     * @param t          异常
     * @param targetCls  指定的类名
     * @param targetMeth 指定的方法名称
     * @return true: 包含, false: 不包含
     */
    protected boolean hasStackFrameMatching(Throwable t, String targetCls, String targetMeth) {
        try {
            StackTraceElement[] stackTrace = t.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement trace : stackTrace) {
                    if (trace == null) {
                        continue;
                    }
                    // The class name must be equal, while targetMeth is a regular expression that
                    // must match the whole method name, so "bind.*" matches bindService but "bind"
                    // does not; an invalid pattern throws and ends in false through the catch.
                    if (TextUtils.equals(targetCls, trace.getClassName())
                            && Pattern.matches(targetMeth, trace.getMethodName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 关闭当前进程
     */
    protected void crashApp() {
        Log.d("CrashInterceptor", "close app!");
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
