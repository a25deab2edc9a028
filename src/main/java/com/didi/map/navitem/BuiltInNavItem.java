/*
 * The in-app navigator entry. Its package name is a fixed internal key, and it always counts as
 * installed. Its type code can be set by the caller or derived from router flags.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didi.map.nav.NavAppRegistry;
import com.didi.map.sdk.maprouter.MapRouter;
import com.didi.sdk.util.StringUtils;
import com.didiglobal.driver.au.R;

public class BuiltInNavItem extends BaseNavItem {

    private String customType = null;

    private String customPkg = null;

    public BuiltInNavItem(Context context) {
        super(context, "local_google");
        // Overrides the package lookup done in the super constructor, because "local_google" is
        // not a real installed package.
        installed = true;
    }

    @Override
    public String getNavType() {
        // A non-empty customType wins. Otherwise the router flag is checked before the Apollo
        // flag, so when both are enabled the result is "6" rather than "16". When neither is
        // enabled the result is "0".
        if (StringUtils.isNotEmpty(customType)) {
            return customType;
        } else {
            if (MapRouter.isEnabled()) {
                return "6";
            }
            if (NavAppRegistry.isApolloEnabled()) {
                return "16";
            }
            return "0";
        }
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setCustomPkg(String customPkg) {
        this.customPkg = customPkg;
    }

    public String getCustomPkg() {
        return customPkg;
    }

    @Override
    public String getPkgName() {
        return super.getPkgName();
    }

    @Override
    protected int getLabelResId() {
        return R.string.map_setting_navigation_build_in;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.map_setting_inner_nav_ic;
    }
}
