package com.didi.unifylogin.utils.net;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing by default; the sign-in pages' watchers override what they need.
 */
public class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
