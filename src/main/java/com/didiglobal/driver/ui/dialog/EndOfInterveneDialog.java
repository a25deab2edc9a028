/*
 * Shows a non-cancelable dialog over the currently running activity with an intervention message:
 * an optional title, colour-marked content and one or two buttons built from the info's options.
 * show() checks that there is a running activity and at least one option, then builds the dialog,
 * binds the data and displays it. bindData fills the text views and hands the option list to
 * bindOptions. bindOptions picks the positive and negative option and gives each button a listener
 * that opens the option's url in a web view, if it has one, and then closes the dialog. The
 * context field keeps the activity for those web view calls.
 */
package com.didiglobal.driver.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.BaseDialog;
import com.didiglobal.driver.online.InterveneInfo;
import com.didiglobal.driver.util.HtmlColorUtil;

import java.util.List;

public class EndOfInterveneDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private Context context;

    /**
     * The body views exist only once initViews has set the body layout, so this call must follow
     * super.
     */
    public EndOfInterveneDialog(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    private void initViews() {
        super.setBodyLayout(R.layout.dialog_end_off_intervene);

        titleView = findViewById(R.id.tv_end_off_intervene_title);
        contentView = findViewById(R.id.tv_end_off_intervene_content);
    }

    public static void show(InterveneInfo info) {
        Activity activity = RawActivity.getRunningActivity();
        if (activity == null) {
            return;
        }

        // Without at least one option nothing is shown, because bindOptions reads options.get(0)
        // unconditionally.
        if (info == null || info.options == null || info.options.size() == 0) {
            return;
        }

        EndOfInterveneDialog dialog = new EndOfInterveneDialog(activity);
        // With back and outside touches both disabled, the bound buttons are the only way to close
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.bindData(info);
        dialog.showDialog(false);

    }

    /**
     * Title and content are bound only when the context text is non-empty; buttons are always
     * bound. An empty title hides its view.
     */
    private void bindData(final InterveneInfo info) {
        if (TextUtils.isEmpty(info.context)) {
            bindOptions(info.options);
            return;
        }
        if (TextUtils.isEmpty(info.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(info.title);
        }
        CharSequence sequence = HtmlColorUtil.colorMarkupText(info.context);
        contentView.setText(sequence);

        bindOptions(info.options);
    }

    // With two options, the one of type 1 becomes the positive button.
    private void bindOptions(List<InterveneInfo.InterveneOption> options){
        // Any option count other than two leaves the first option as positive and sets no negative
        // button; for example [A, B, C] gives only a positive button for A.
        InterveneInfo.InterveneOption pos = options.get(0);
        InterveneInfo.InterveneOption nega = null;

        if(options.size() == 2){
            // For example, types [0, 1] make options.get(1) positive and options.get(0) negative,
            // while types [1, 1] make index 0 positive.
            if(options.get(0).type == 1){
                pos = options.get(0);
                nega = options.get(1);
            } else{
                pos = options.get(1);
                nega = options.get(0);
            }
        }

        // An option whose text is empty gets no button at all.
        if (pos != null) {
            if (!TextUtils.isEmpty(pos.text)) {
                final String url = pos.url;
                setPositiveButton(pos.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is optional; without one a click only closes the dialog.
                        if (!TextUtils.isEmpty(url)) {
                            WebUtils.openWebView(context, url, false);
                        }
                        dismissIfShowing();
                    }
                });
            }
        }

        if (nega != null) {
            if (!TextUtils.isEmpty(nega.text)) {
                final String url = nega.url;
                setNegativeButton(nega.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(url)) {
                            WebUtils.openWebView(context, url, false);
                        }
                        dismissIfShowing();
                    }
                });
            }
        }
    }

    /**
     * Checking isShowing first makes a second click, or a click after the dialog has closed, do
     * nothing.
     */
    public void dismissIfShowing(){
        if(isShowing()){
            dismiss();
        }
    }
}
