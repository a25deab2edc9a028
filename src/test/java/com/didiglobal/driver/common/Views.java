package com.didiglobal.driver.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding a view on screen by what it reads, as the driver does. */
public final class Views {

    private Views() {
    }

    /** The first text view under the view (itself included) that reads exactly the text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
