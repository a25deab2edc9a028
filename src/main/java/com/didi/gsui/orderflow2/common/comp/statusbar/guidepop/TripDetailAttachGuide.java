/*
 * A closable guide banner that inflates its layout into itself and shows a message. It removes
 * itself from its parent when the close view is tapped, when dismiss is called, or after an
 * optional delay. All three paths run the same runnable. getAnchorViewId names the view that
 * TripDetailAttachGuideBehavior positions this banner against.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.driver.au.R;

public class TripDetailAttachGuide extends FrameLayout {

    private Runnable dismissRunnable;

    private View closeView;
    private TextView msgView;

    public TripDetailAttachGuide(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TripDetailAttachGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TripDetailAttachGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_trip_detail_attach_guide, this);

        closeView = findViewById(R.id.guide_attache_close);
        msgView = findViewById(R.id.guide_attache_msg);

        // A single runnable serves the close tap, dismiss and the delayed post in showMessage. It
        // detaches only when the parent is a ViewGroup, so running it again after removal does
        // nothing.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup)getParent()).removeView(TripDetailAttachGuide.this);
                }
            }
        };

        closeView.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismissRunnable.run();
    }

    public void showMessage(String message, Long timeout) {
        if (msgView != null) {
            msgView.setText(message);
        }

        // timeout is in milliseconds, as postDelayed expects; for example, 5000L removes the
        // banner five seconds later. Null skips auto-dismiss. getHandler is non-null only while
        // the view is attached to a window, so call this after adding the view.
        if (timeout != null) {
            getHandler().postDelayed(dismissRunnable, timeout);
        }
    }

    public void dismiss() {
        dismissRunnable.run();
    }

    public static int getAnchorViewId() {
        return R.id.iv_in_trip_info;
    }
}
