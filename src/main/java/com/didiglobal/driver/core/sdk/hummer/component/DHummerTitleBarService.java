/*
 * Static script-callable methods that act on the host returned by the context's n(): depending on
 * the host's type, they change its title bar, status bar or navigation bar, or finish it.
 * Title-bar calls go through getTitleBarRefer and skip their work when the host is not an
 * AbsTitleBarGDHmActivity, while status bar and back handling check only for an Activity. No state
 * is kept between calls.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didiglobal.driver.core.sdk.hummer.AbsTitleBarGDHmActivity;

@Component
public class DHummerTitleBarService {
    public static final String TAG = "DHummerTitleBarService";

    /**
     * Returns null for a null context or a host of any other type; on a match it logs both the
     * context and the host before returning the host's title bar.
     */
    private static TitleBar getTitleBarRefer(com.didi.hummer.context.a_2 context) {
        Context activity = context != null ? context.n() : null;
        if (activity instanceof AbsTitleBarGDHmActivity) {
            DriverLogger.getInstance().log(TAG, context.getClass().getName() + " " + context.toString());
            DriverLogger.getInstance().log(TAG, activity.getClass().getName() + " " + activity.toString());

            return ((AbsTitleBarGDHmActivity) activity).getTitleBar();
        }
        return null;
    }

    @JsMethod
    public static void setTitle(com.didi.hummer.context.a_2 context, String title) {
        TitleBar titleBar = getTitleBarRefer(context);
        if (titleBar == null) {
            return;
        }
        // Casting null to Integer fixes which setTitle overload is chosen at compile time.
        titleBar.setTitle(title, (Integer) null);
    }

    @JsMethod
    public static void addRightBtn(com.didi.hummer.context.a_2 context, String title, int resId, String textColor, com.didi.hummer.core.engine.a_2 callback) {
        TitleBar titleBar = getTitleBarRefer(context);
        if (titleBar == null) {
            return;
        }
        // A null color passes a null colorId; otherwise Color.parseColor turns a string like
        // "#FF0000" into its ARGB int and throws IllegalArgumentException for text it cannot read.
        Integer colorId = textColor != null ? Integer.valueOf(Color.parseColor(textColor)) : null;
        // The callback is checked at click time, so a button added without one still shows but
        // does nothing when tapped.
        titleBar.addRightButton(title, Integer.valueOf(resId), colorId, view -> {
            if (callback != null) {
                callback.call();
            }
        });
    }

    @JsMethod
    public static void setNavBarHidden(com.didi.hummer.context.a_2 context, boolean hidden, boolean animated) {
        Context activity = context != null ? context.n() : null;
        Activity act = null;
        if (activity instanceof Activity) {
            act = (Activity) activity;
        }
        // The status bar is changed only when hiding, while the title bar visibility below follows
        // hidden in both directions.
        if (act != null && hidden) {
            StatusBarUtils.setTransparentStatusBar(act, true, false, null, null);
        }
        TitleBar titleBar = getTitleBarRefer(context);
        if (titleBar != null) {
            if (hidden) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @JsMethod
    public static void setStatusBarStyle(com.didi.hummer.context.a_2 context, int type) {
        Context activity = context != null ? context.n() : null;
        Activity act = null;
        if (activity instanceof Activity) {
            act = (Activity) activity;
        }

        // type 0 passes true to setLightStatusBar, and every other value passes false.
        StatusBarUtils.setLightStatusBar(act, type == 0);
    }

    @JsMethod
    public static void goBack(com.didi.hummer.context.a_2 context) {
        Context activity = context != null ? context.n() : null;
        Activity act = null;
        if (activity instanceof Activity) {
            act = (Activity) activity;
        }
        if (act != null) {
            act.finish();
        }
    }

    @JsMethod
    public static void setNavigationBarStyle(com.didi.hummer.context.a_2 context, String title,
                                             String bgColor, String textColor,
                                             int leftIconType) {
        Context activity = context != null ? context.n() : null;
        Activity act = null;
        if (activity instanceof Activity) {
            act = (Activity) activity;
        }
        // Hosts that are not AbsTitleBarGDHmActivity ignore the call.
        if (act != null && act instanceof AbsTitleBarGDHmActivity) {
            ((AbsTitleBarGDHmActivity) act).setTitleBarInfo(title, bgColor,textColor, leftIconType, 1);
        }
    }
}
