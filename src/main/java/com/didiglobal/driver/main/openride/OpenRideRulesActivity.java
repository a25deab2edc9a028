/*
 * Shows the open-ride rules page, filling the title and two text lines from the stored driver
 * name, and reports an unbroadcast-page event tagged with the class name. It inflates the same
 * layout as the guide page but wires no bottom button, and its title bar back only finishes the
 * page.
 */
package com.didiglobal.driver.main.openride;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.TextUtil;

/**
 * 顺路单规则说明页
 */
@OrderFilterRule(policy = OrderFilteringPolicy.OPEN_RIDE)
public class OpenRideRulesActivity extends BaseOpenRideActivity {
    /**
     * log Tag
     */
    private String tag = "OpenRideRulesActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openride_rules);

        String driverName = DriverPreferences.getInstance().getDriverName();

        // Back only closes this page, returning to whichever screen opened it.
        titleBar.setTitleWithBack(driverName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView line1 = this.<TextView>findViewById(R.id.open_ride_rules_line1);
        line1.setText(TextUtil.getFormattedStringFrom(this, R.string.open_ride_rules_line1, driverName));

        TextView line2 = this.<TextView>findViewById(R.id.open_ride_rules_line2);
        // The driver name is passed as three format arguments for the second rules line, the same
        // as on the guide page.
        line2.setText(TextUtil.getFormattedStringFrom(this, R.string.open_ride_rules_line2, driverName, driverName, driverName));
        AnalyticsEvents.trackUnbroadcastPage(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
