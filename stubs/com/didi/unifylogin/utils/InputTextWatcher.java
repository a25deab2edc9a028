/*
 * Plain stand-in for the sign-in SDK's InputTextWatcher (com.didi.unifylogin.utils), the maker's
 * sign-in library, not rebuilt: the page's next button is enabled once something is typed, and
 * the small hint shows while the field is empty.
 */
package com.didi.unifylogin.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class InputTextWatcher implements TextWatcher {
    private final View next;
    private final TextView hint;

    public InputTextWatcher(EditText input, View next, TextView hint) {
        this.next = next;
        this.hint = hint;
        afterTextChanged(input.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = TextUtils.isEmpty(s);
        next.setEnabled(!empty);
        if (hint != null) {
            hint.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
