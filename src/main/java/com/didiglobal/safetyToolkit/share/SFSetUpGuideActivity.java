/*
 * Shows the safety-toolkit guide screen: the back arrow finishes it, and the bottom button hands
 * off to the share setup and then finishes.
 */
package com.didiglobal.safetyToolkit.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.safetyToolkit.bridge.share.uni.ShareLocationController;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;

public class SFSetUpGuideActivity extends BaseRawActivity {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_safety_tool_kit_guide);

        titleBar.setTitleWithBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bottom_button).setOnClickListener(this::wrapContent);
    }

    /**
     * Routes on ShareLocationController's toggle. When it is on, this opens the
     * /share_setting_page route through PageOpenerWrapper; when it is off, it starts
     * SFShareChannelActivity in its share flow (target 2). finish runs in both cases, so the guide
     * leaves the back stack.
     */
    private void wrapContent(View v) {
        if (ShareLocationController.isFlutterPersonCenterShareToggleOn()) {
            PageOpenerWrapper.getInstance().openPage(this, "/share_setting_page");
        } else {
            Intent intent = SFShareChannelActivity.createShareTargetIntent(this);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
