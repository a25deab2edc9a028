/*
 * Inline form of the rematch message: it holds duration, title and content text views, and
 * showMessage fills them. Nothing is shown or changed unless a non-blank title is passed.
 */
package com.didi.gsui.orderflow.rematchorder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;

public class OrderRematchMessageView extends RelativeLayout {


    private TextView durationView;
    private TextView titleView;
    private TextView contentView;

    public OrderRematchMessageView(Context context) {
        super(context);
        initViews();
    }

    public OrderRematchMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderRematchMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this view, so the lookups below search the inflated
        // children.
        inflate(getContext(), R.layout.global_driver_order_rematch_message_layout, this);
        durationView = findViewById(R.id.time_duration_text);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);

    }

    /**
     * A blank title leaves all three texts as they were, including duration and content. Example:
     * showMessage(4, "Title", "Body") shows "4s", "Title" and "Body".
     */
    public void showMessage(int rematchSeconds, String rematchTitle, String rematchContent) {
        if (TextUtil.isBlank(rematchTitle)) {
            return;
        }

        durationView.setText(String.format("%ds", rematchSeconds));
        titleView.setText(rematchTitle);
        contentView.setText(rematchContent);

    }


}
