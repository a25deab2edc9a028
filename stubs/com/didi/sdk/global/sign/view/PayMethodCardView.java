/*
 * Stand-in for the global payment SDK's pay method card (the maker's library, not served): a row
 * for one method with its red dot.
 */
package com.didi.sdk.global.sign.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.global.sign.model.local.PayMethodItem;

public class PayMethodCardView extends LinearLayout {

    private final TextView title;
    private final View redDot;
    private PayMethodItem item;

    public PayMethodCardView(Context context) {
        super(context);
        title = new TextView(context);
        redDot = new View(context);
        redDot.setBackgroundColor(0xFFE53935);
        addView(title);
        addView(redDot, new LayoutParams(16, 16));
        redDot.setVisibility(GONE);
    }

    public void setPayMethodItemInfo(PayMethodItem item) {
        this.item = item;
        title.setText(item == null ? null : item.title);
    }

    public PayMethodItem getPayMethodItemInfo() {
        return item;
    }

    public void setRedDotVisibility(boolean visible) {
        redDot.setVisibility(visible ? VISIBLE : GONE);
    }
}
