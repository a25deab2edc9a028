/*
 * Sign-in landing screen with a sign-in button, a register button and two legal texts. onCreate
 * inflates the layout, looks up the views and then attaches listeners, so initViews must run
 * before setListeners or the listener setup would hit null fields. The sign-in button sets the
 * phone-change option from an experiment toggle and hands off to the sign-in SDK launcher. The
 * register button and the legal text share one listener that records a tracking event and opens a
 * web page whose URL comes from session properties.
 */
package com.didiglobal.driver.core.sdk.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.SdkBridge;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

public class BrLoginActivity extends RawActivity {

    private Button loginButton;
    private Button registerButton;

    private TextView lawTextView;
    private TextView lawHintTextView;

    /**
     * Analytics bridge loaded through ServiceFactory when the activity is constructed; both the
     * sign-in and sign-up click handlers use it.
     */
    private final SdkBridge tracker = ServiceFactory.load(SdkBridge.class).get();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar = false;
        setContentView(R.layout.layout_brazil_login_activity);
        initViews();
        setListeners();
        OmegaSDKAdapter.trackEvent("gd_signHome_sw", "");
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        lawTextView = (TextView) findViewById(R.id.tv_law);
        lawHintTextView = (TextView) findViewById(R.id.tv_law_hint);
        // The register button and both legal texts are made visible in code, whatever the layout
        // sets.
        registerButton.setVisibility(View.VISIBLE);
        lawTextView.setVisibility(View.VISIBLE);
        lawHintTextView.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.trackEvent(DriverApplication.getInstance().getApplicationContext(), "Brazil_dri_sign_in_ck", null);
                resetLogin();
                OmegaSDKAdapter.trackEvent("gd_login_btn_ck", "");
            }
        });

        registerButton.setOnClickListener(new SignUpClickListener());
        lawTextView.setOnClickListener(new SignUpClickListener());
    }

    /**
     * The phone-change option is set before startLogin, so the sign-in flow launched next sees the
     * current toggle value.
     */
    private void resetLogin() {
        LoginApiConfig.getSettings().setChangePhoneEnabled(isChangePhoneNumberEnabled());
        LoginApiConfig.getLauncher().startLogin(DriverApplication.getInstance().getApplicationContext());
    }

    private void openLicenseAgreement() {
        String licenseUrl = SessionStatsWrapper.getInstance().getProperty("license_agreement_url");
        WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), "", licenseUrl, false);
    }

    private void openQuickRegister() {
        String imei = SystemUtil.getIMEI();
        // A null or empty IMEI becomes "", so the concatenation below never inserts the text
        // "null".
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        // Appends a fixed query with '?' onto the quick_reg_url property, followed by the channel
        // id, device id, SDK version and analytics id.
        String quickRegUrl = SessionStatsWrapper.getInstance().getProperty("quick_reg_url")
                + "?channel=10&env=1&source=&sourceid=&type=&category=1&channelId=" + AppInfo2.getInstance().getChannelId()
                + "&deviceid=" + imei+ "&aid="+ tracker.getSdkVersion(DriverApplication.getInstance())
                + "&frid=" + ImConfigPreferences.getInstance().getFirebaseAnalyticsId();
        WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), "", quickRegUrl, false);
    }

    /**
     * Returns true only when the toggle is allowed and its enable param equals 1. A missing param
     * defaults to 0, so absent config gives false.
     */
    public boolean isChangePhoneNumberEnabled() {
        ApolloExperiment experiment = ApolloSdk.getToggle("br_change_drv_phone_number", false);
        if (experiment.isAllowed()) {
            // The param must be stored as an Integer.
            Integer enable = experiment.getParams().getValue("enable", Integer.valueOf(0));
            if (enable.intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the register button and the legal text and told apart by view id. Any other id
     * only records the tracking event.
     */
    private class SignUpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Recorded before the branch, so tapping the legal text also counts as a sign-up
            // click.
            tracker.trackEvent(DriverApplication.getInstance().getApplicationContext(), "Brazil_dri_sign_up_as_a_driver_ck", null);
            if (view.getId() == R.id.tv_law) {
                openLicenseAgreement();
            } else if (view.getId() == R.id.btn_register) {
                openQuickRegister();
                OmegaSDKAdapter.trackEvent("gd_signUp_btn_ck", "");
            }
        }
    }
}
