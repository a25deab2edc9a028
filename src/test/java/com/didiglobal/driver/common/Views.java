package com.didiglobal.driver.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finding a view on screen by what it reads or what it is, as the driver does. */
public final class Views {

    private Views() {
    }

    /** The first view under the view (itself included) that the test accepts, or null. */
    public static View first(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under the view (itself included) that reads exactly the text, or null. */
    public static View withText(View view, String text) {
        return first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of this type under the view (itself included), or null. */
    public static <T extends View> T ofType(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }
}
