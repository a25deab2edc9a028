/*
 * Bridges a hybrid page's permission and notification queries to Android. Permission types arrive
 * as the strings "Camera", "Contact", "Location" and "PhotoLibrary", and getPermissionName maps
 * them to manifest permissions. checkPermissions answers at once with a map of 1 or 0 per type.
 * requestPermission keeps the type and callback in fields; one of the annotated request methods
 * then reports through notifyResult, which clears both fields. The notification methods read
 * whether notifications are enabled, or open the system settings screen for them.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.permission.annotation.RequestPermission;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridPermissionHelper {

    /**
     * Type of the pending request; set in requestPermission and cleared in notifyResult.
     */
    private String permissionType;
    /**
     * Callback of the pending request; a newer request replaces it, so only the latest caller gets
     * the answer.
     */
    private JsCallback callback;
    private final Activity activity;

    public HybridPermissionHelper(Activity containerActivity) {
        activity = containerActivity;
    }

    public void requestPermission(JSONObject params, JsCallback callback) {
        String type = null;
        try {
            type = params.getString("type");
        } catch (JSONException e) {
            //JSONException
        }
        // A missing "type" leaves type null, and null or unknown types map to null, so the caller
        // gets no callback at all.
        String name = getPermissionName(type);
        if (name == null) {
            return;
        }
        permissionType = type;
        this.callback = callback;

        // A non-null name means type is one of the four known strings, so the switch never sees
        // null and the default branch is never taken.
        switch (type) {
            case "Camera":
                requestCamera();
                break;
            case "Contact":
                requestContacts();
                break;
            case "Location":
                requestLocation();
                break;
            case "PhotoLibrary":
                requestPhotoLibrary();
                break;
            default:
                break;
        }
    }

    /**
     * Answers every listed type in one object, e.g. ["Camera","Foo"] with the camera granted gives
     * {"Camera":1,"Foo":0}; a missing "list" yields {}.
     */
    public void checkPermissions(JSONObject jsonObject, JsCallback callback) {
        JSONObject permissions = new JSONObject();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                String type = jsonArray.getString(i);
                String name = getPermissionName(type);
                // 1: granted, 0: not granted or unknown type
                if (TextUtil.isBlank(name)) {
                    // Unknown types get 0 and skip the tracking event below.
                    permissions.put(type, 0);
                    continue;
                }

                int permissionValue = ContextCompat.checkSelfPermission(activity, name);
                int result;
                if (permissionValue == PackageManager.PERMISSION_GRANTED) {
                    result = 1;
                } else {
                    result = 0;
                }

                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("state", result);
                // The rationale flag is only recorded for denied permissions.
                if (result == 0) {
                    eventMap.put("show_rationale", ActivityCompat.shouldShowRequestPermissionRationale(activity, name));
                }
                OmegaSDKAdapter.trackEvent("ibt_driver_wallet_bridge_permissioncheck_sw", eventMap);

                permissions.put(type, result);
            }
        } catch (JSONException e) {
            //JSONException
        }

        // Runs even after a JSONException, so the caller receives whatever entries were collected
        // before the failure.
        callback.onCallBack(permissions);
        if (DriverApplication.getInstance().isDebugBuild()) {
            ToastUtil.show(activity, permissions.toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns null for any string outside the four known types, including null.
     */
    private String getPermissionName(String type) {
        String name = null;
        if ("Camera".equals(type)) {
            name = Manifest.permission.CAMERA;
        } else if ("Contact".equals(type)) {
            name = Manifest.permission.READ_CONTACTS;
        } else if ("Location".equals(type)) {
            name = Manifest.permission.ACCESS_FINE_LOCATION;
        } else if ("PhotoLibrary".equals(type)) {
            name = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return name;
    }

    // 照片库权限
    @RequestPermission(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void requestPhotoLibrary() {
        // The body never checks the permission itself; whenever it runs it reports 1 for its type.
        notifyResult("PhotoLibrary", 1);
    }

    // 相机权限
    @RequestPermission(permissions = {Manifest.permission.CAMERA})
    private void requestCamera() {
        notifyResult("Camera", 1);
    }

    // 通讯录权限
    @RequestPermission(permissions = {Manifest.permission.READ_CONTACTS})
    private void requestContacts() {
        notifyResult("Contact", 1);
    }

    // 定位权限
    @RequestPermission(permissions = {Manifest.permission.ACCESS_FINE_LOCATION})
    private void requestLocation() {
        notifyResult("Location", 1);
    }

    private void notifyResult(String type, int result) {
        try {
            // A null callback means the request was already answered, so a second report sends
            // nothing.
            if (type != null && callback != null) {
                JSONObject response = new JSONObject();
                response.put(type, result);
                callback.onCallBack(response);
                if (DriverApplication.getInstance().isDebugBuild()) {
                    ToastUtil.show(activity, response.toString(), Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            //JSONException
        }
        // Cleared even when nothing was sent, so a later report cannot reuse a stale callback.
        permissionType = null;
        callback = null;
    }


    /**
     * 检测通知是否开启
     */
    public void getNotificationState(JSONObject jsonObject, JsCallback jsCallback) {
        JSONObject result = new JSONObject();
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isOpened;
        // On API 26 and later the platform NotificationManager is asked directly; older versions
        // use the compat helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isOpened = notificationManager.areNotificationsEnabled();
        } else {
            NotificationManagerCompat from = NotificationManagerCompat.from(activity);
            isOpened = from.areNotificationsEnabled();
        }
        try {
            // Sent as 1 or 0, matching the numeric style of the permission results.
            result.put("isGranted", isOpened ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback.onCallBack(result);
    }


    /**
     * 打开到系统设置-通知页面
     */
    public void openNotificationSettings(JSONObject jsonObject, JsCallback jsCallback) {
        try {
            Intent intent = new Intent();
            // Needed if the activity is started outside an existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // This key is the value of Settings.EXTRA_APP_PACKAGE, which the API 26 settings
                // screen reads to choose the app.
                intent.putExtra("android.provider.extra.APP_PACKAGE", DriverApplication.getInstance().getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0-7.1
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // API 21 to 25 read the package and uid from these plain extras instead.
                intent.putExtra("app_package", DriverApplication.getInstance().getPackageName());
                intent.putExtra("app_uid", DriverApplication.getInstance().getApplicationInfo().uid);
            } else {
                // Before API 21 there is no notification page, so the app details screen is
                // opened.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + DriverApplication.getInstance().getPackageName()));
            }
            // Failures are swallowed and jsCallback is never called, so the page gets no answer
            // either way.
            activity.startActivity(intent);
        } catch (Exception e) {
        }

    }


}
