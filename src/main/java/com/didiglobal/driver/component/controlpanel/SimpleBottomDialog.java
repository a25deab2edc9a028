/*
 * Non-cancelable dialog pinned to the bottom edge at full width, holding a title, content and
 * button view; the layout is inflated in the constructor, so the setters work before show() and
 * each one also makes its view visible.
 */
package com.didiglobal.driver.component.controlpanel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

public class SimpleBottomDialog extends Dialog{
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;
    public SimpleBottomDialog(Context context) {
        super(context, R.style.TravelDialog);
        // Back press and outside touches do not dismiss it, so only code, such as the button
        // listener, can close it.
        setCancelable(false);
        setContentView(R.layout.simple_bottom_dialog_layout);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        buttonView = findViewById(R.id.dialog_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window can be null; when present it is anchored to the bottom and stretched to full
        // width, with its height fitting the content.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Overrides the Dialog title, so the text goes into the layout view instead of a window title
     * bar.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setButton(String text, View.OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(listener);
    }
}
