/*
 * Stand-in for the Hummer engine's input focus helper (com.didi.hummer.component.input.a, a
 * scrambled name; the maker's script engine, not served): a touch outside an input hides the soft
 * keyboard of the activity in front.
 */
package com.didi.hummer.component.input;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
