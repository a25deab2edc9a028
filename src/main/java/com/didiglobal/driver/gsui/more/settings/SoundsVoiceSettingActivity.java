/*
 * Builds a sound settings page in code: a vertical LinearLayout holding two inflated switch rows,
 * shake first and TTS second. Each row reads and writes its flag in ImConfigPreferences and sends
 * a tracking event when it changes. On open, the page also reports which TTS features are active
 * to the imc/report endpoint through BffCaller.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.map.maprouter.sdk.navi.NavManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音设置页面
 */
public class SoundsVoiceSettingActivity extends RawActivity {
    /**
     * Root view created in onCreate; rows are appended to it in the order they are added.
     */
    ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        ((LinearLayout)container).setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(container);
        // The back listener goes to wrapContent, which only closes the page.
        titleBar.setTitleWithMenu(this.getString(R.string.sounds_voice_entrance_desc), v -> wrapContent(v), null, null);
        reportFeatures();
        getPageName();
    }

    private void wrapContent(View v) {
        finish();
    }

    /**
     * Row order on screen follows the call order here: onDismiss adds the shake row, then
     * addTtsItem adds the TTS row.
     */
    private void getPageName() {
        onDismiss();
        addTtsItem();
    }

    private void onDismiss() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_soundsvoice_item, null);
        container.addView(contentView);
        TextView textView = contentView.findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.sounds_voice_shake));
        TextView subTextView = contentView.findViewById(R.id.subTitle);
        subTextView.setText(getResources().getString(R.string.sounds_voice_shake_desc));
        SwitchCompat switchCompat = contentView.findViewById(R.id.right_switch);
        // The stored state is applied before the listener is attached, so filling in the row
        // neither tracks nor writes the preference.
        switchCompat.setChecked(ImConfigPreferences.getInstance().isShakeSwitchOn());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                OmegaUtil.trackShakeSwitch(isChecked ? 1 : 0);
                ImConfigPreferences.getInstance().setShakeSwitch(isChecked);
            }
        });
    }

    private void addTtsItem() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_soundsvoice_item, null);
        container.addView(contentView);
        TextView textView = contentView.findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.sounds_voice_tts));
        TextView subTextView = contentView.findViewById(R.id.subTitle);
        subTextView.setText(getResources().getString(R.string.sounds_voice_tts_desc));
        SwitchCompat switchCompat = contentView.findViewById(R.id.right_switch);
        // As with the shake row, the initial setChecked comes before the listener, so only user
        // changes are tracked and saved.
        switchCompat.setChecked(ImConfigPreferences.getInstance().isTtsSwitchOn());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                OmegaUtil.trackTtsSwitch(isChecked ? 1 : 0);
                ImConfigPreferences.getInstance().setTtsSwitch(isChecked);
            }
        });
    }

    /**
     * 埋点
     */
    private void reportFeatures() {
        // im_tts and trip_tts are always reported as 1; map_tts is 1 only when NavManager's
        // navigation setting is enabled. For example, with that setting off, the map is {im_tts=1,
        // trip_tts=1, map_tts=0}.
        Map<String, Integer> features = new HashMap<>();
        features.put("im_tts", 1);
        features.put("trip_tts", 1);
        features.put("map_tts", NavManager.isNavSettingEnabled(DriverApplication.getInstance()) ? 1 : 0);
        // Both callbacks are empty, so a failed report does not change the page; report_time comes
        // from TimeUtils.getNtpTimeMillis.
        BffCaller.getInstance().callWithParams("imc/report", new ResponseListener<NBaseResponse>() {
            @Override
            public void onError(final String tag, final NBaseResponse response) {
            }

            @Override
            public void onSuccess(final String tag, final NBaseResponse response) {
            }
        }, new BffCaller.Param("imc_features", features), new BffCaller.Param("report_time", Long.valueOf(TimeUtils.getNtpTimeMillis())));
    }
}
