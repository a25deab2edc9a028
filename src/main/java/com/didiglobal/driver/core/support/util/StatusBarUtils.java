/*
 * Reads the platform status_bar_height dimension and builds a black placeholder View of that
 * height. Also provides a Lollipop version check and a call that ends the current process.
 */
package com.didiglobal.driver.core.support.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didichuxing.driver.sdk.DriverApplication;

public class StatusBarUtils {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the resource is not found, so the height then stays 0
        // pixels.
        int statusBarHeight = 0;
        Context dContext = DriverApplication.getInstance().getApplicationContext();
        int resourceId = dContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = dContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 是否是Lollipop或更高版本
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static View createStatusBarView(Context activity) {
        int statusHeight = getStatusBarHeight();
        View myView = new View(activity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        myView.setLayoutParams(params);
        myView.setBackgroundColor(Color.BLACK);
        return myView;
    }

    public static void killApp() {
        // Kills this process by its own pid, then calls System.exit with status 10 in case the
        // kill returns.
        int myPid = Process.myPid();
        Process.killProcess(myPid);
        System.exit(10);
    }

}
