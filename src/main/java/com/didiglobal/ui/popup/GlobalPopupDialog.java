/*
 * Builds a centred dialog card in code. A white vertical LinearLayout becomes the window content,
 * holding the header text view at index 0, then the caller's content, then a button group. The
 * header starts hidden, and only setHeader shows it. The content and the button group each hold
 * one view at a time: setting a new one first removes the old one from the container.
 */
package com.didiglobal.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.ui.widget.GlobalButtonGroup;

/**
 * A pop-up card in the middle of the screen: an optional header, the caller's content and a button
 * group, one under the other.
 */
public class GlobalPopupDialog extends android.app.Dialog {

    private final LinearLayout container;
    private final TextView headerView;
    private View contentView;
    private View buttonGroup;

    public GlobalPopupDialog(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        headerView = new TextView(context);
        headerView.setTextSize(18);
        headerView.setTextColor(Color.BLACK);
        headerView.setVisibility(View.GONE);
        // 16 dp in pixels, truncated; at density 2.75 it is 44.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        headerView.setPadding(padding, padding, padding, padding);
        container.addView(headerView);
        // Calls the superclass directly, because this class's own setContentView would put the
        // container inside itself.
        super.setContentView(container);
    }

    /**
     * @param show whether the header is shown
     * @param bold whether its title is bold
     */
    public void setHeader(boolean show, CharSequence title, boolean bold) {
        headerView.setVisibility(show ? View.VISIBLE : View.GONE);
        headerView.setText(title);
        headerView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setContentView(View view) {
        if (contentView != null) {
            container.removeView(contentView);
        }
        contentView = view;
        // Index 1 keeps the content right under the header and above any button group added
        // earlier.
        container.addView(view, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setButtonGroup(GlobalButtonGroup group) {
        if (buttonGroup != null) {
            container.removeView(buttonGroup);
        }
        buttonGroup = group;
        container.addView(group);
    }
}
