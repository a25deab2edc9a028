/*
 * Shows toasts built from one shared layout, with an optional icon and a short or long duration.
 * Every public show method, whether it takes a string or a string resource id, goes through
 * buildToast and createToast. These inflate the layout against the application, fill in the icon
 * and message, and wrap the view in a CompatToast, or return an EmptyToast that shows nothing if
 * inflation fails. On API level 25 and below, CompatToast.show reaches into the toast's internal
 * TN object by reflection. It wraps the TN handler's callback, or failing that its show runnable,
 * so exceptions thrown while the platform displays the toast are swallowed. getFieldValue3 and
 * setFieldValue search for a field on the object's class and then on its direct superclass.
 */
package com.garvidor.didi.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;

import java.lang.reflect.Field;

/**
 * 显示toast
 */
public final class ToastUtils {

    public static void showInfo(int resId) {
        String msg = DriverApplication.getInstance().getResources().getString(resId);
        showInfo(msg);
    }

    public static void showInfoLong(int resId) {
        String msg = DriverApplication.getInstance().getResources().getString(resId);
        showInfoLong(msg);
    }

    /**
     * Durations 0 and 1 match Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public static void showInfo(String msg) {
        buildToast(msg, R.drawable.driver_sdk_icon_toast_info, 0).show();
    }

    public static void showInfoLong(String msg) {
        buildToast(msg, R.drawable.driver_sdk_icon_toast_info, 1).show();
    }

    /**
     * Shows the given icon drawable for the long duration.
     */
    public static void showWithIcon(String msg, int resId) {
        buildToast(msg, resId, 1).show();
    }

    public static void showConfirm(String msg) {
        buildToast(msg, R.drawable.driver_sdk_icon_toast_confirm, 0).show();
    }

    public static void showConfirmLong(String msg) {
        buildToast(msg, R.drawable.driver_sdk_icon_toast_confirm, 1).show();
    }

    public static void showTips(String msg) {
        buildToast(msg, R.drawable.driver_sdk_icon_tips_info, 1).show();
    }

    public static void showPlain(int resId) {
        String msg = DriverApplication.getInstance().getResources().getString(resId);
        showPlain(msg);
    }

    public static void showPlainLong(int resId) {
        String msg = DriverApplication.getInstance().getResources().getString(resId);
        showPlainLong(msg);
    }

    /**
     * The icon id -1 hides the icon area, leaving only the text.
     */
    public static void showPlain(String msg) {
        buildToast(msg, -1, 0).show();
    }

    public static void showPlainLong(String msg) {
        buildToast(msg, -1, 1).show();
    }

    private static Toast buildToast(String msg, int iconId, int duration) {
        return createToast(msg, iconId, duration, 2);
    }

    private static Toast createToast(String msg, int iconId, int duration, int type) {
        final DriverApplication app = DriverApplication.getInstance();
        View view = null;
        try {
            view = LayoutInflater.from(app).inflate(R.layout.driver_sdk_common_toast, null);
        } catch (Exception e) {
            // 空的toast，不影响正常流程，可以防止崩溃
            return new EmptyToast(app);
        }
        // Any id of 0 or more is treated as a drawable. Only negative ids, such as the -1 from the
        // plain variants, hide the ll_icon_root container.
        if (iconId > -1) {
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_icon.setImageResource(iconId);
        } else {
            view.findViewById(R.id.ll_icon_root).setVisibility(View.GONE);
        }
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // The message is also set as the content description so accessibility services read it
        // aloud.
        tv_msg.setContentDescription(msg);

        // CompatToast keeps the application as its context, so its finishing-Activity check never
        // triggers for toasts built here.
        Toast toast = new CompatToast(app);
        toast.setDuration(duration);
        toast.setView(view);
        // Only horizontal centering is requested, with zero x and y offsets.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }

    public static final class EmptyToast extends Toast {

        public EmptyToast(Context context) {
            super(context);
        }

        @Override
        public void show() {
            // empty
        }
    }

    /**
     * 兼容toast，在低版本系统上拦截内部异常防止崩溃
     */
    public static final class CompatToast extends Toast {

        private Context context;

        public CompatToast(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void show() {
            // Nothing is shown when the toast was created with an Activity that is finishing. This
            // is the only path that skips super.show().
            Context context = this.context;
            if (context != null) {
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    if (act.isFinishing()) {
                        return;
                    }
                }
            }
            boolean change = false;
            // Both returns inside the try still run the finally block, so super.show() is called
            // on API 26 and later and when the TN object cannot be read; only the patching is
            // skipped.
            try {
                //8.0.0
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    return;
                }
                Object tn = getFieldValue3(this, "mTN");
                if (tn == null) {
                    return;
                }
                Object mHandler = getFieldValue3(tn, "mHandler");
                if (mHandler instanceof Handler) {
                    // Replacing the handler's mCallback makes Handler dispatch go through
                    // SafeHandlerCallback first; change records whether the replacement succeeded.
                    if (setFieldValue(mHandler, "mCallback", new SafeHandlerCallback((Handler) mHandler))) {
                        change = true;
                    }
                }

                // The mShow runnable is wrapped only when the handler hook was not installed, so
                // at most one of the two guards is applied.
                if (!change) {
                    Object mShow = getFieldValue3(tn, "mShow");
                    if (mShow instanceof Runnable) {
                        setFieldValue(tn, "mShow", new SafeRunnable((Runnable) mShow));
                    }
                }
            } finally {
                super.show();
            }
        }
    }

    private static final class SafeHandlerCallback implements Handler.Callback {

        final Handler handler;

        SafeHandlerCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                handler.handleMessage(msg);
            } catch (Throwable ignored) {

            }
            return true;
        }
    }

    private static final class SafeRunnable implements Runnable {

        final Runnable runnable;

        SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Runs the wrapped show step and drops any Throwable it throws.
            try {
                this.runnable.run();
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Looks up the field on the target's own class and then on its direct superclass only, logging
     * each failed step. For a CompatToast the first lookup fails because it declares no mTN, and
     * the second searches Toast. Null is returned when the field is missing or unreadable, so
     * callers cannot tell that case apart from a field holding null.
     */
    private static Object getFieldValue3(Object target, String field) {
        Field declaredField = null;
        try {
            final Class<?> clazz = target.getClass();
            declaredField = clazz.getDeclaredField(field);
        } catch (Throwable throwable) {
            DriverLogger.getInstance().logFile("getFieldValue()>> getClass().getDeclaredField");
        }
        if (declaredField == null) {
            try {
                final Class<?> clazz = target.getClass().getSuperclass();
                declaredField = clazz.getDeclaredField(field);
            } catch (Throwable throwable) {
                DriverLogger.getInstance().logFile("getFieldValue >> getClass().getSuperclass().getDeclaredField");
            }
        }
        if (declaredField != null) {
            try {
                declaredField.setAccessible(true);
                return declaredField.get(target);
            } catch (Throwable throwable) {
                DriverLogger.getInstance().logFile("getFieldValue >> field.get() ");
            }
        }
        return null;
    }

    /**
     * Uses the same two-level lookup as getFieldValue3. It returns true only when the value was
     * written, and CompatToast.show uses that result to choose between its two hooks.
     */
    private static boolean setFieldValue(Object target, String field, Object value) {
        Field declaredField = null;
        try {
            final Class<?> clazz = target.getClass();
            declaredField = clazz.getDeclaredField(field);
        } catch (Throwable throwable) {
            DriverLogger.getInstance().logFile("setFieldValue >> getClass().getDeclaredField(name)");
        }
        if (declaredField == null) {
            try {
                final Class<?> clazz = target.getClass().getSuperclass();
                declaredField = clazz.getDeclaredField(field);
            } catch (Throwable throwable) {
                DriverLogger.getInstance().logFile("setFieldValue >> getClass().getSuperclass().getDeclaredField(name)");

            }
        }
        if (declaredField != null) {
            try {
                declaredField.setAccessible(true);
                declaredField.set(target, value);
                return true;
            } catch (Throwable throwable) {
                DriverLogger.getInstance().logFile("setFieldValue >> getClass().getSuperclass().getDeclaredField(name)");
            }
        }
        return false;
    }

    /** A toast whose view the caller sets (the hooked toasts' custom layout). */
    public static class CustomToast extends android.widget.Toast {
        public CustomToast(android.content.Context context) {
            super(context);
        }
    }
}
