/*
 * Entry for any given package under the generic type code "999". Its label and icon come from the
 * package manager rather than from resources.
 */
package com.didi.map.navitem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class InstalledAppNavItem extends BaseNavItem {


    private String appLabel;
    private Drawable appIcon;

    public InstalledAppNavItem(Context context, String pkgName) {
        super(context, pkgName);
        // Loads the app info only when the app is installed. For a missing package, appLabel and
        // appIcon stay null.
        if (installed) {
            loadAppInfo();
        }
    }

    private void loadAppInfo() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = AssitHookUtil.getPackageInfo(packageManager, pkgName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appLabel = packageManager.getApplicationLabel(appInfo).toString();
            appIcon = packageManager.getApplicationIcon(appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the label loaded from the package manager, so a 0 resource id is never resolved
     * here. The result is null if loading failed or the app is absent.
     */
    @Override
    public String getLabel() {
        return appLabel;
    }

    @Override
    public Drawable getIcon() {
        return appIcon;
    }

    @Override
    public String getNavType() {
        return "999";
    }

    @Override
    protected int getLabelResId() {
        return 0;
    }

    @Override
    protected int getIconResId() {
        return 0;
    }
}
