package com.didi.global.globaluikit.richinfo;

import android.widget.TextView;

/**
 * A text for a drawer's title, subtitle, link or button, which may carry its own spans.
 */
public class LEGORichInfo {
    public CharSequence text;

    public void bindTextView(TextView textView) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
