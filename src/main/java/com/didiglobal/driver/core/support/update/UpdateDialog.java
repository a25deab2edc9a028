/*
 * Non-cancelable dialog built on BaseDialog that shows an update title and message. Its views are
 * looked up once in the constructor, so setters can be called right after creation. It also holds
 * a download icon and a round progress bar with a maximum of 100, which initViews resets to the
 * icon-only state.
 */
package com.didiglobal.driver.core.support.update;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.ui.DidiTextView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.ui.dialog.BaseDialog;
import com.didiglobal.driver.core.ui.dialog.RoundProgressBar;

public class UpdateDialog extends BaseDialog {

    private RoundProgressBar progressBar;

    private ImageView downloadIconView;
    private DidiTextView progressValueView;
    private LinearLayout progressLayout;

    private DidiTextView bodyTitleView;
    private EditText msgEditText;


    public UpdateDialog(Context context) {
        super(context);
        initViews2();
    }

    private void initViews2() {
        setBodyLayout(R.layout.update_dialog_layout);
        downloadIconView = (ImageView) findViewById(R.id.update_dialog_download_icon);
        progressBar = (RoundProgressBar) findViewById(R.id.update_dialog_progress_bar);
        progressLayout = (LinearLayout) findViewById(R.id.update_dialog_progress);
        progressValueView = (DidiTextView) findViewById(R.id.update_dialog_progress_value);
        bodyTitleView = (DidiTextView) findViewById(R.id.update_dialog_title);

        msgEditText = (EditText) findViewById(R.id.update_dialog_msgs_et);
        // The message sits in an EditText with its cursor hidden, and setCancelable(false) keeps
        // back presses from closing the dialog.
        msgEditText.setCursorVisible(false);
        setCancelable(false);
        // 设置最大进度
        progressBar.setMax(100);
    }

    public void setMessage(String msg) {

        msgEditText.setVisibility(View.VISIBLE);

        msgEditText.setText(msg);
    }

    public void setTitle(String title) {
        bodyTitleView.setText(title);
    }


    // 显示下载图标，隐藏进度
    public void initViews() {
        downloadIconView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    public void release() {
        try {
            // Dismisses first, then drops the inherited button listeners; any exception is
            // swallowed, so a failed dismiss leaves the listeners set.
            this.dismiss();
            positiveButton.setOnClickListener(null);
            negativeButton.setOnClickListener(null);
        } catch (Exception e) {
            // ignore
        }
    }

}
