/*
 * Shows a bottom-anchored dialog that cannot be cancelled, listing a lock notice from
 * OnlineDriverStatusInfo. The notice has a title, HTML content with colour tags rewritten to red,
 * and a start time, "to" text and end time. The constructor binds every field and tracks a show
 * event with the driver ID; the button tracks a click event with the same ID and dismisses.
 * onCreate re-applies bottom gravity and stretches the window to full width.
 */
package com.didiglobal.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.util.StringUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;

public class ForbidDialog extends Dialog {

    public ForbidDialog(Context context, final NSetOnlineStatusResponse.OnlineDriverStatusInfo interveneInfo) {
        super(context, R.style.TravelDialog);
        // getWindow may return null, so window styling is guarded here and again in onCreate.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.TravelDialog);
        }
        setCancelable(false);
        setContentView(R.layout.driver_sdk_didi_forbid_dialog_layout);
        // interveneInfo must not be null, because its fields are read directly. Each binder skips
        // empty values, which leaves the layout's default text in place.
        bindTitle(interveneInfo.titleBar);
        bindContent(interveneInfo.context);
        bindStartLockTime(interveneInfo.startLockTime);
        bindTo(interveneInfo.to);
        bindEndLockTime(interveneInfo.endLockTime);

        //封号弹窗展示，记录显示事件
        HashMap<String, Object> params = new HashMap<>();
        // The driver ID is read when the dialog is constructed, before it is shown.
        params.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_home_ban_online_dlg_sw", params);

        TextView textView = (TextView) findViewById(R.id.button);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click event gets its own map with the same driver_id key as the show event,
                // read again when the button is clicked.
                HashMap<String, Object> params = new HashMap<>();
                params.put("driver_id", DriverPreferences.getEditor().getDriverId());
                OmegaSDKAdapter.trackEvent("gd_home_ban_online_dlg_ck", params);
                dismiss();
            }
        });

        ((ImageView) findViewById(R.id.arrow)).setColorFilter(Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // Width is set to MATCH_PARENT here, in onCreate, which the constructor's window setup
            // does not do.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void bindTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }
    }

    private void bindContent(String content) {
        if (!StringUtils.isEmpty(content)) {
            // Colour tags in the content are rewritten with this colour, and the result is then
            // rendered with Html.fromHtml.
            String color = "#FF525D";
            content = HtmlColorUtil.replaceColorTags(content, color);
            ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(content));
        }
    }

    private void bindStartLockTime(String startLockTime) {
        if (!StringUtils.isEmpty(startLockTime)) {
            ((TextView) findViewById(R.id.start_lock_time)).setText(startLockTime);
        } else {
            // An empty start time hides the whole time row, while an empty "to" or end time only
            // leaves its own view unchanged.
            findViewById(R.id.time_layout).setVisibility(View.GONE);
        }
    }

    private void bindTo(String to) {
        if (!StringUtils.isEmpty(to)) {
            ((TextView) findViewById(R.id.to)).setText(to);
        }
    }

    private void bindEndLockTime(String endLockTime) {
        if (!StringUtils.isEmpty(endLockTime)) {
            ((TextView) findViewById(R.id.end_lock_time)).setText(endLockTime);
        }
    }


}
