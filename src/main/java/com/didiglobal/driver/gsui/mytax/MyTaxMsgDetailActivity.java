/*
 * Shows a single tax message whose title, body and push time arrive as string extras on the
 * launching intent. onCreate inflates the layout, then getPageName sets the title bar text and
 * finds the three text views. onDismiss then copies the extras into those views. This order
 * matters because onDismiss writes to the views that getPageName looks up.
 */
package com.didiglobal.driver.gsui.mytax;

import android.content.Intent;
import android.os.Bundle;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.ui.text.GlobalTextView;

public class MyTaxMsgDetailActivity extends RawActivity {

    private GlobalTextView titleView;
    private GlobalTextView contentView;
    private GlobalTextView pushTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tax_msg_detail);
        getPageName();
        onDismiss();
    }

    private void getPageName() {
        // The title is set only when the base activity provides a light title bar.
        if (lightTitleBar != null) {
            lightTitleBar.setTitle(getString(R.string.GDriver_related_Message_reminder_QXwB));
        }

        titleView = findViewById(R.id.tv_my_tax_msg_title);
        contentView = findViewById(R.id.tv_my_tax_msg_content);
        pushTimeView = findViewById(R.id.tv_my_tax_msg_push_time);
    }

    private void onDismiss() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as null, so that field's text is set to null.
            titleView.setText(intent.getStringExtra("my_tax_msg_title"));
            contentView.setText(intent.getStringExtra("my_tax_msg_content"));
            pushTimeView.setText(intent.getStringExtra("my_tax_msg_push_time"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean useLightTitleBar() {
        return true;
    }
}
