/*
 * Applies a shadow to a view. It clips the view to its outline, sets the elevation through
 * CardView's own setter for cards, and tints the shadow where the platform allows it.
 */
package com.didiglobal.driver.home.style;

import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ViewElevation {

    public static void applyElevation(View view,
                                      float elevation,
                                      int shadowColor) {
        view.setClipToOutline(true);

        if (view instanceof CardView) {
            ((CardView) view).setCardElevation(elevation);
        } else {
            view.setElevation(elevation);
        }

        // The shadow color setter exists from API 28, so older devices keep the default shadow
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }

    /** The same, for callers that give the elevation in whole pixels. */
    public static void applyElevation(View view, int elevation, int shadowColor) {
        applyElevation(view, (float) elevation, shadowColor);
    }
}
