/*
 * About screen that shows the app name as the version text, with a "-" suffix in debug builds, and
 * hides a low text view in Australia. When a remote test toggle is on, tapping the version text
 * opens a debug screen inside this app.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;

public class AboutActivity extends RawActivity {
    private int clickCount = 0;
    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // The right-hand title button closes the screen.
        titleBar.setRightButton(getString(R.string.settings_about_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        versionText = (TextView) findViewById(R.id.version_txt);
        String dst = "";
        if (DriverApplication.getInstance().isDebugBuild()) {
            dst = "-";
        }
        versionText.setText(DriverApplication.getInstance().getAppName() + dst);

        if (CountryUtils.isCountry("australia")) {
            findViewById(R.id.tv_lowtext).setVisibility(View.GONE);
        }

        // The listener is set only if the toggle is on when the screen is created; setPackage
        // limits the implicit action to components in this app's own package.
        if (ApolloSdk.getToggle("Release_test_namespace").isEnabled()) {
            versionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent("com.didi.sdk.onehotpatch.debug");
                    i.setPackage(AboutActivity.this.getPackageName());
                    startActivity(i);
                }
            });
        }
    }
}
