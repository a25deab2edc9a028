/*
 * Singleton that checks, on devices matched by isMiuiDevice through the model name, whether an app
 * op read through AppOpsManager is allowed, and guides the user to grant it. showGuideIfNeeded
 * asks checkPermission; when the check fails and the activity is still alive, it shows a
 * FloatGuideTextDialog. Confirm opens a vendor permission editor chosen by the version read from a
 * system property, with openAppDetailSettings as the fallback. Other devices always pass the
 * check. Each step reports an analytics event through OmegaUtil, and failures are sent with a text
 * stack trace from stackTraceToString.
 */
package com.didiglobal.driver.gsui.floating;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.didiglobal.driver.util.OmegaUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class FloatPermissionManager {

    private FloatPermissionManager() {
    }

    public static FloatPermissionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void showGuideIfNeeded(final Activity activity) {
        // Nothing is shown when the permission is already granted or the activity is null,
        // finishing or destroyed.
        if (!checkPermission(activity)) {
            if (!isActivityAlive(activity)) {
                return;
            }
            final FloatGuideDialog.Listener listener = new FloatGuideDialog.Listener() {
                @Override
                public void onConfirm(FloatGuideDialog dialog) {
                    // The dialog does not close itself on confirm, so the listener dismisses it
                    // before leaving for the editor.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    OmegaUtil.trackXiaomiFloatingConfirmClick();
                    openMiuiPermissionEditor(activity);
                }

                @Override
                public void onCancel() {
                    OmegaUtil.trackXiaomiFloatingCancelClick();
                }
            };

            FloatGuideTextDialog floatingGuideDialog = new FloatGuideTextDialog(activity);
            floatingGuideDialog.setListener(listener);
            floatingGuideDialog.show();
            OmegaUtil.trackXiaomiFloatingShow();
        }
    }

    private boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing();
        } else {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }

    private boolean checkPermission(Context context) {
        if (isMiuiDevice()) {
            // The result is tracked on every check, whether it is allowed or not.
            boolean overlayAllowed = isOverlayAllowed(context);
            OmegaUtil.trackXiaomiBgStartShow(overlayAllowed);
            return overlayAllowed;
        }

        return true;
    }


    /**
     * 判断是否是小米设备
     */
    private boolean isMiuiDevice() {
        // Case-sensitive substring tests on Build.MODEL; for example, a model string such as
        // "Redmi Note" matches through "Redmi".
        if (Build.MODEL.contains("MI")
            || Build.MODEL.contains("Mi")
            || Build.MODEL.contains("Redmi")) {
            return true;
        }
        return false;
    }

    /**
     * MIUI判断是否有后台弹出窗口权限
     */
    private boolean isOverlayAllowed(Context context) {
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOpNoThrow is called by reflection with the op code, the app's uid and its
            // package name, and only MODE_ALLOWED counts as granted.
            Method checkOp = appOpsMgr.getClass().getMethod("checkOpNoThrow", int.class, int.class,
                    String.class);
            int mode = (Integer) checkOp.invoke(appOpsMgr, 10021, android.os.Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            OmegaUtil.trackXiaomiCheckOpFail(stackTraceToString(e));
            return true;
        }
    }

    /**
     * 获取MIUI版本号
     */
    private static String getMiuiVersion() {
        String line;
        String propName = "ro.miui.ui.version.name";
        BufferedReader input = null;
        try {
            // Reads the property through the getprop command and keeps only the first output line,
            // which is null when the command prints nothing.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException gives null, which openMiuiPermissionEditor treats like an unknown
            // version.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 打开小米权限编辑器
     */
    private void openMiuiPermissionEditor(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = context.getPackageName();

        // On models that do not match, nothing is opened.
        if (isMiuiDevice()) {
            // Example: "V9" selects PermissionsEditorActivity, "V7" selects
            // AppPermissionsEditorActivity, and null or "V12" goes to openAppDetailSettings.
            String V = getMiuiVersion();
            OmegaUtil.trackXiaomiBrandShow(Build.MODEL, V);
            try {
                if ("V6".equals(V) || "V7".equals(V)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions" +
                            ".AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                    context.startActivity(intent);
                } else if ("V8".equals(V) || "V9".equals(V) || "V10".equals(V) || "V11".equals(V)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions" +
                            ".PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                    context.startActivity(intent);
                } else {
                    openAppDetailSettings(context);
                }
            } catch (Throwable e) {
                OmegaUtil.trackXiaomiStartSettingFail(stackTraceToString(e));
                openAppDetailSettings(context);
            }
        }
    }

    /**
     * 构建应用详情设置页面的 Intent（不会启动该页面）
     */
    private void openAppDetailSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = context.getPackageName();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } catch (Throwable e) {
            OmegaUtil.trackXiaomiStartSettingFail(stackTraceToString(e));
        }
    }

    /**
     * Formats the class name, the localized message and one "\tat: Class.method(File:line)" line
     * per stack frame; a null throwable gives null.
     */
    private String stackTraceToString(Throwable throwable) {
        String s = null;
        if (throwable != null) {
            StringBuilder result = new StringBuilder();
            result.append(throwable.getClass().getName());
            result.append(": ");
            result.append(throwable.getLocalizedMessage());
            result.append("\n");
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            if (stackTraceElements != null && stackTraceElements.length > 0) {
                for (StackTraceElement element : stackTraceElements) {
                    result.append("\tat: ").append(element.getClassName()).append(".").append(element.getMethodName()).append("(").append
                            (element.getFileName()).append(":").append(element.getLineNumber()).append(")").append("\n");
                }
            }
            s = result.toString();
        }
        return s;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static FloatPermissionManager INSTANCE = new FloatPermissionManager();
    }


}
