/*
 * Registers dark-mode variants with DarkModeManager for backgrounds, text colors and tints. Each
 * method ignores a null view, applies any light style at once, and passes its second resource to
 * the manager.
 */
package com.didiglobal.driver.home.style;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.core.ui.ViewExtensionsKt;

// The trailing (null, 4, null) arguments leave the third register argument at its default.
public final class ViewStyles {
    private ViewStyles() {
    }

    public static final ViewStyles INSTANCE = new ViewStyles();


    public static final void setBackgroundStyle(View view, int normalLightRes, int drawableRes) {
        if (view == null) {
            return;
        }

        // The light resource is applied now, while the drawable is only registered, and only if it
        // resolves.
        view.setBackgroundResource(normalLightRes);
        Drawable background = ResourcesCompat.getDrawable(view.getResources(), drawableRes, null);
        if (background != null) {
            DarkModeManager.INSTANCE.register(view, new PaddedBackground(view, background));
        }
    }

    public static final void setTextStyle(TextView view, int textColorRes, int darkTextColorRes) {
        if (view == null) {
            return;
        }
        ViewExtensionsKt.setTextColorRes(view, textColorRes);
        // The dark color is resolved to an int once here, so a later change to the resource is not
        // picked up by this registration.
        DarkModeManager.INSTANCE.register(view, new TextColor(view,
                view.getResources().getColor(darkTextColorRes, null)));
    }


    public static final void setTintStyle(View view, int normalLightRes, int normalDarkRes) {
        if (view == null) {
            return;
        }

        // Unlike the other methods, nothing is applied at once; both colors are resolved now and
        // passed to the manager.
        DarkModeManager.INSTANCE.register(view,
                new BackgroundColor(view,
                        view.getResources().getColor(normalLightRes, null),
                        view.getResources().getColor(normalDarkRes, null)));
    }

}
