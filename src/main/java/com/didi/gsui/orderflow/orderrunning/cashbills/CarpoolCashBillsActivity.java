/*
 * Hosts the carpool cash-bill screen. It sets the layout, titles the bar, reports the page to
 * analytics and places a CarpoolCashBillsFragment in the cashbills_fragment container. The order
 * id arrives as the params_oid extra and is passed to the fragment through its arguments, both on
 * creation and whenever a new intent is delivered.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.gsui.orderflow.orderrunning.cashbills.view.CarpoolCashBillsFragment;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.util.FragmentUtil;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;

/**
 * 拼车现金账单页面
 */
@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
public final class CarpoolCashBillsActivity extends RawActivity {

    private String analyticsPageName = "CarpoolCashBillsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_carpool_cashbills);
        handleIntent(getIntent());
        getPageName();
        AnalyticsEvents.trackUnbroadcastPage(analyticsPageName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void getPageName() {
        titleBar.setTitleName(getString(R.string.cash_bills_title_bar_text));
    }

    /**
     * Builds a fresh fragment on each call, so a new intent adds another fragment for its order
     * id. With a null intent the bundle stays empty and the fragment gets no params_oid.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putString("params_oid", intent.getStringExtra("params_oid"));
        }
        Fragment fragment = new CarpoolCashBillsFragment();
        fragment.setArguments(bundle);
        FragmentUtil.getInstance().addFragment(this, R.id.cashbills_fragment, fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls no super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
