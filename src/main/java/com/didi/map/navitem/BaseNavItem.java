/*
 * Base of the navigation-app choices. The constructor records the package name and checks once
 * whether that app is installed. Subclasses supply a type code plus label and icon resource ids,
 * which getLabel and getIcon resolve through the context on each call.
 */
package com.didi.map.navitem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.didi.map.common.utils.OrderShowViewPresenterV2;

public abstract class BaseNavItem {

    protected Context context;
    protected String pkgName;

    protected boolean installed;

    private final int placeholderId = -1;

    public BaseNavItem(Context context, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        // This is a snapshot taken at construction. isInstalled and getInstallType report it and
        // do not re-check later installs or removals.
        installed = OrderShowViewPresenterV2.isAppInstalled(context, pkgName);
    }

    public abstract String getNavType();

    protected abstract int getLabelResId();

    protected abstract int getIconResId();

    public String getLabel() {
        return context.getString(getLabelResId());
    }

    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, getIconResId());
    }

    public String getPkgName() {
        return pkgName;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     *
     * 返回安装类型.
     *
     * @return 0=已安装,1=未安装.
     */
    public int getInstallType() {
        return installed ? 0 : 1;
    }

    @Override
    public String toString() {
        return "BaseNavItem{" +
                "navType=" + getNavType() + "," +
                " pkgName='" + pkgName + '\'' +
                ", installed=" + installed +
                '}';
    }
}
