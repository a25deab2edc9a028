/*
 * Permission checks and reflective handler dispatch used around runtime permission requests.
 * hasPermissions and verifyGrantResults need every item granted and stop at the first miss, while
 * shouldShowRationale answers true as soon as any one permission calls for an explanation.
 * invokeAnnotated looks up the method tagged with OnDenied or OnRationale for a given request code
 * and calls it with no arguments.
 */
package com.didiglobal.permission.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionUtils {

    /**
     * Request code the annotations use when none is given; a handler matches only a request with
     * the same code.
     */
    public final static int REQUEST_CODE_DEFAULT = 0x9999;

    /**
     * Check if we have the permissions
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permission list gives true, since no check can fail.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // 保护防止RuntimeException
            return false;
        }
    }

    /**
     * Whether the result of the authorization is granted
     *
     * @param grantResults
     * @return
     */
    public static boolean verifyGrantResults(Context context, int... grantResults) {
        // Unlike hasPermissions, an empty result array counts as not granted; e.g. {GRANTED,
        // DENIED} stops at the second entry and returns false.
        if (grantResults == null || grantResults.length == 0)
            return false;
        boolean hasSelfPermission;
        boolean isGranted = true;
        for (int grantResult : grantResults) {
            hasSelfPermission = grantResult == PackageManager.PERMISSION_GRANTED;
            if (!hasSelfPermission) {
                isGranted = false;
                break;
            }
        }
        return isGranted;
    }

    /**
     * Whether to prompt the user permission(String) authorization
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // An empty list gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过遍历反射运行权限拒绝或rational注解的方法
     *
     * @param object
     * @param annotation  权限拒绝 权限rational
     * @param requestCode
     */
    public static void invokeAnnotated(Object object, final Class annotation, final int requestCode) {
        // Only methods declared on the object's own class are searched, not inherited ones.
        // setAccessible lets private handlers be called. The first successful call returns; if a
        // call throws, the stack trace is printed and the search goes on.
        final Method[] methods = object.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (!method.isAnnotationPresent(annotation))
                continue;
            boolean match = true;
            if (annotation == OnDenied.class)
                match = method.getAnnotation(OnDenied.class).requestCode() == requestCode;
            else if (annotation == OnRationale.class) {
                match = method.getAnnotation(OnRationale.class).requestCode() == requestCode;
            }
            if (match) {
                method.setAccessible(true);
                try {
                    method.invoke(object);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
