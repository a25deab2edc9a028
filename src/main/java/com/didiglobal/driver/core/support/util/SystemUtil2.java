/*
 * Static helpers for the driver app. They open system settings screens with fallbacks and show
 * message dialogs on the running activity. They read and toggle connectivity through
 * ConnectivityManager and copy the installed APK into the upgrade storage directory. Others round
 * and format doubles, debounce clicks, handle URLs and system settings, check mock location and
 * build the launcher intent. Most methods stand alone, except where one calls another:
 * showLocationErrorDialog feeds showMessageDialog, toggleMobileData uses isNetworkConnected and
 * the reflective read/write pair, copyApkToCache relies on getUpgradeDirectory and getFileName,
 * and isDoubleClick and isWithinInterval share lastClickTime.
 */
package com.didiglobal.driver.core.support.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didichuxing.bigdata.dp.locsdk.PermissionSwitchUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.StorageUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.util.FileUtil2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.gsui.main.StartActivity;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.util.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;

public class SystemUtil2 {
    /**
     * Tries the location settings screen first, then the general settings screen, and shows the
     * error dialog only when both fail. Both attempts use request code 100, so onActivityResult
     * sees the same code whichever screen opened.
     */
    public static void openLocationSettings(Activity activity, PermissionSwitchUtils.PermissionSwitchState permissionSwitchState) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                activity.startActivityForResult(intent, 100);
            } catch (Exception e2) {
                showLocationErrorDialog(permissionSwitchState);
            }
        }
    }


    public static void showLocationErrorDialog(final PermissionSwitchUtils.PermissionSwitchState permissionSwitchState) {
        // A null state shows no dialog at all, even though opening settings has already failed.
        if (permissionSwitchState == null) {
            return;
        }

        String message;
        // GPS-only and network-only states get specific texts; every other state gets the generic
        // location message.
        if (PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY == permissionSwitchState) {
            message = TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_dialog_gps_only_error_msg);
        } else if (PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY == permissionSwitchState) {
            message = TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_dialog_power_save_mode_error_msg);
        } else {
            // 如果定位模式（高、低、关闭）无法确定时用通用文案
            message = TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.txt_dialog_gps_error_msg);
        }

        showMessageDialog(message);
    }

    public static void showMessageDialog(String message){
        // The dialog is attached to whatever RawActivity reports as running. The builder is final
        // so the button listener can dismiss the same dialog.
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(RawActivity.getRunningActivity());
        builder.setMessage(message).setPositiveText(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.i_known)).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        }).show();
    }

    /**
     * 判断 WiFi 是否已连接
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) DriverApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is queried, so a mobile-data connection alone returns false.
        NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mobNetInfo.isConnected();
    }

    /**
     * 开启或关闭移动网络
     *
     * @param active true 开启，false 关闭
     * @return 最初网络状态
     */
    public static boolean toggleMobileData(Context context, boolean active) {
        // While Wi-Fi is connected, nothing is read or written and false is returned.
        if (isNetworkConnected())
            return false;
        boolean origin = readMobileDataState(context, "getMobileDataEnabled");
        // Writes only when the current state differs from the request: with active = true and
        // origin = false it enables data and returns false; if data is already on it returns true
        // and writes nothing.
        if (origin == !active)
            writeMobileDataState(context, "setMobileDataEnabled", active);
        return origin;
    }

    /**
     * Calls a ConnectivityManager method by name through reflection. If the lookup or the call
     * throws, the error is printed and false is returned.
     */
    private static boolean readMobileDataState(final Context context, final String methodName) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class cmClass = cm.getClass();
        Boolean result = false;
        try {
            Method method = cmClass.getMethod(methodName);
            result = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Looks up the named method with a single boolean parameter; lookup or invocation errors are
     * only printed and the state stays as it was.
     */
    private static void writeMobileDataState(final Context context, final String methodName,
                                             final boolean active) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class cmClass = cm.getClass();
        final Class[] argClasses = new Class[] { boolean.class };
        try {
            final Method method = cmClass.getMethod(methodName, argClasses);
            method.invoke(cm, active);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDirectoryPath(String directory) {
        // The trailing separator lets callers append a file name directly, as copyApkToCache does
        // with getUpgradeDirectory() + newFileName.
        return StorageUtils.getStorageDirPath(directory) + File.separator;
    }

    /**
     * @return 返回默认存储文件路径
     */
    public static String getDefaultDirectory() {
        return getDirectoryPath(null);
    }

    /**
     * Copies the installed APK into the upgrade directory under its own file name. Null is
     * returned when the package lookup fails; copy errors are printed and null is returned.
     */
    public static String copyApkToCache(Context context) {
        ApplicationInfo applicationInfo;
        String oldFileName = "";
        try {
            applicationInfo = AssitHookUtil.getApplicationInfo(context
                    .getPackageManager(), context.getPackageName(), 0);
            // sourceDir is the full path of the installed APK, which is both the copy source and
            // the source of the target file name.
            oldFileName = applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e1) {
            return null;
        }
        // For a path such as /data/app/x/base.apk this keeps only base.apk, and the copy is
        // written under that name in the upgrade directory.
        String newFileName = getFileName(oldFileName);

        FileUtil2.prepareFile(getUpgradeDirectory() + newFileName);


        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File file = new File(getUpgradeDirectory() + newFileName);
            // If the file already exists, createNewFile's result is ignored; FileOutputStream then
            // truncates it, so an earlier copy is overwritten.
            file.createNewFile();
            File oldFile = new File(oldFileName);

            inStream = new FileInputStream(oldFile);

            fs = new FileOutputStream(file);

            // The copy uses a 128 KiB buffer; the loop ends when read returns -1 at end of file.
            byte[] buffer = new byte[131072];
            int length;

            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.flush();
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // Only the bare file name is returned, so callers must prefix getUpgradeDirectory()
        // themselves to reach the copy.
        return newFileName;
    }

    /**
     * 提取文件名
     */
    public static String getFileName(String path) {
        // Returns the text after the last '/': without a slash, lastIndexOf gives -1 and the whole
        // string comes back; a trailing slash gives an empty string.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public static void openDevelopmentSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // NEW_TASK lets a non-activity context start the screen. The fallback targets the settings
        // app's DevelopmentSettings component directly, and if that also fails the error is only
        // printed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.DevelopmentSettings");

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static double roundDouble(double val,int precision){
        if(precision<0){
            // A negative precision is treated as 0, so the value is rounded to a whole number.
            precision=0;
        }
        // new BigDecimal(double) keeps the exact binary value, so 2.675 at precision 2 gives 2.67:
        // the stored number is slightly below 2.675.
        BigDecimal bd=new BigDecimal(val);
        // Halves round away from zero: 2.5 gives 3.0 and -2.5 gives -3.0 at precision 0.
        bd=bd.setScale(precision,BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static String getUpgradeDirectory() {
        // Resolves the "upgrade" storage subdirectory, with the trailing separator that
        // getDirectoryPath adds.
        return getDirectoryPath("upgrade");
    }

    /**
     * 保留7位小数后转为字符串
     *
     * @param value
     * @return
     */
    public static String formatDouble(double value) {
        double d = roundDouble(value, 7);
        // 1.23456789 rounds to 1.2345679. Double.toString switches to scientific notation below
        // 0.001, so 0.0001 comes out as "1.0E-4".
        return String.valueOf(d);
    }


    /**
     * Shared by isDoubleClick and isWithinInterval, so an accepted call to either one moves the
     * window for both.
     */
    private static long lastClickTime = 0;

    /**
     * 防连续点击1000毫秒
     *
     * @return
     */
    public static boolean isDoubleClick() {
        long curTime = TimeUtils.getCurrentTimeMicros();
        long timeInterval = curTime - lastClickTime;
        // Only an accepted click updates lastClickTime, so rejected taps don't extend the window.
        // With last = 5000, a call at 5400 (difference 400) is rejected; a call at 6000
        // (difference 1000) is accepted and sets last to 6000. A zero or negative difference also
        // counts as accepted.
        if (0 < timeInterval && timeInterval < 1000) {
            return true;
        } else {
            lastClickTime = curTime;
        }
        return false;
    }

    /**
     * 防连续点击n毫秒
     *
     * @param interval
     * @return
     */

    public static boolean isWithinInterval(long interval) {
        long curTime = TimeUtils.getCurrentTimeMicros();
        long timeInterval = curTime - lastClickTime;
        // Same rule with the caller's threshold; an interval of 1 or less can never satisfy 0 <
        // difference < interval, so every call is accepted.
        if (0 < timeInterval && timeInterval < interval) {
            return true;
        } else {
            lastClickTime = curTime;
        }
        return false;
    }

    /**
     * url编码
     *
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        if (TextUtil.isBlank(url))
            return "";
        // Blank input gives an empty string. The one-argument URLEncoder.encode uses the platform
        // default encoding and turns spaces into '+'.
        return URLEncoder.encode(url);
    }

    /**
     * 设置自动更新时间打开
     */
    public static void enableAutoTime() {
        Context context = DriverApplication.getInstance();
        try {
            // Each setting is written in its own try, so a failure writing auto-time still lets
            // the auto-time-zone write run; errors are only printed.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.AUTO_TIME, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final boolean isHttpUrl(String str) {
        if (TextUtil.isBlank(str)) {
            return false;
        }

        return (str.startsWith("http:") || str.startsWith("https:"));
    }

    public static final Drawable getDrawableCompat(int resId) {
        // Both branches load from the application instance rather than an activity, so the
        // drawable is resolved against application resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getDrawable(DriverApplication.getInstance(), resId);
        } else {
            return DriverApplication.getInstance().getResources().getDrawable(resId);
        }
    }

    public static boolean isLocationMocked() {
        // Debug builds always report no mock location.
        if (DriverApplication.getInstance().isDebugBuild()) {
            return false;
        }

        return hasMockLocationSetting();
    }

    private static boolean hasMockLocationSetting() {
        boolean mock = false;
        try {
            // Android M及以上设备直接返回 false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return false;
            }

            //如果为false，则表示没有开启系统允许模拟设置
            String string = Settings.Secure.getString(DriverApplication.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            // Any value other than "0" counts as mocked. If the setting is absent, equals throws
            // on null; the catch logs it and false is returned.
            mock = !string.equals("0");
        } catch (Exception e) {
            DriverLogger.getInstance().logLocation(e);
        }
        return mock;
    }

    /**
     * 返回应用名称
     *
     * @return
     */
    public static String getAppName() {
        ApplicationInfo applicationInfo = DriverApplication.getInstance().getApplicationInfo();
        int stringRes = applicationInfo.labelRes;
        // labelRes 0 means the label was given as literal text, so nonLocalizedLabel is used;
        // otherwise the label is looked up as a string resource.
        return stringRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : DriverApplication.getInstance().getString(stringRes);
    }

    public static Intent createLauncherIntent() {
        Context context = DriverApplication.getInstance().getApplicationContext();
        // MAIN with LAUNCHER plus an explicit StartActivity class makes the intent look like the
        // one a launcher sends for the app.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, StartActivity.class);

        // 以新任务启动，已有任务时将其带到前台
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
