/*
 * Shows the open-ride rules page with the driver name as title and filled into two text lines,
 * then offers a bottom button that opens OpenRideInfoActivity. The title bar back closes the page,
 * and the page reports a guide-show event and an unbroadcast-page event tagged with its class
 * name.
 */
package com.didiglobal.driver.main.openride;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;

/**
 * 顺路单规则说明页
 *
 */
@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
public class OpenRideGuideActivity extends RawActivity {

    /**
     * log Tag
     */
    private String tag = "OpenRideGuideActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openride_rules);

        String driverName = DriverPreferences.getInstance().getDriverName();

        // The title reuses the driver name; its back action only finishes this page, with no
        // confirmation.
        titleBar.setTitleWithBack(driverName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finishing after starting the info page removes this guide from the back stack, so
        // backing out of the info page does not return here.
        this.findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenRideGuideActivity.this, OpenRideInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        TextView line1 = this.<TextView>findViewById(R.id.open_ride_rules_line1);
        line1.setText(TextUtil.getFormattedStringFrom(this, R.string.open_ride_rules_line1, driverName));

        TextView line2 = this.<TextView>findViewById(R.id.open_ride_rules_line2);
        // The driver name is passed as three separate format arguments for the second rules line.
        line2.setText(TextUtil.getFormattedStringFrom(this, R.string.open_ride_rules_line2, driverName, driverName, driverName));

        // The rules page inflates the same layout but never touches this container; only this page
        // makes the bottom button area visible.
        this.findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);

        OmegaUtil.trackGuideShow();
        AnalyticsEvents.trackUnbroadcastPage(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
