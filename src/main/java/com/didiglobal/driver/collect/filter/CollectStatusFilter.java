/*
 * Decides whether the driver should be reported as not listening, based on the current screen,
 * several proxy switches, login and debug state, and a non-carpool order running alongside a
 * current order. Each check that filters sets listenStatus to 1 in the shared model, sometimes
 * with an RT or carpool code, and returns true. The first check that fires ends the evaluation.
 * getResult returns whatever the last shouldFilter left in the model, so it is only meaningful
 * after matches.
 */
package com.didiglobal.driver.collect.filter;

import android.app.Activity;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.app.ActivityInterceptor;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.biz_flutter.flag.impl.FlagUniNativeImpl;
import com.didiglobal.driver.collect.ReportFilterModel;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.common.page.PageNames;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.filter.FilterOrder;
import com.didiglobal.driver.order.filter.FilterSwitch;
import com.didiglobal.driver.order.filter.OrderFilter;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;
import com.didiglobal.service_api.proxy.EventBridgeProxy;
import com.didiglobal.service_api.proxy.NetworkProxy;
import com.didiglobal.service_api.proxy.SettingsProxy;

public class CollectStatusFilter implements OrderFilter {

    /**
     * One model reused across calls; shouldFilter resets it first, so each result reflects only
     * the latest check.
     */
    ReportFilterModel reportModel = new ReportFilterModel();

    @Override
    public boolean matches(Object order) {
        // Casts without a check, so the chain must pass a FilterOrder or null.
        return shouldFilter((FilterOrder) order);
    }

    @Override
    public Object getResult() {
        return getReportModel();
    }

    public boolean shouldFilter(FilterOrder order) {

        resetModel();

        // Looks up the activity for the navigation target class; only a FilterSwitch activity
        // takes part in the first check.
        Class activityClass = NavigationTargetWrapper.getInstance().getActivityClass();
        Activity currentActivity = ActivityStackManager.getInstance().getActivity(activityClass);


        if (currentActivity instanceof FilterSwitch) {

            final FilterSwitch switchGeminiActivity = (FilterSwitch) currentActivity;

            if (!switchGeminiActivity.isEnabled()) {

                reportModel.listenStatus =  1;
                return true;
            }
        }

        if (!FlagUniNativeImpl.Companion.getInstance().isEnabled()) {
            reportModel.listenStatus = 1;
            return true;
        }

        // 顶部页面未被拦截时过滤
        BaseRawActivity topRawActivity = BaseRawActivity.getTopActivity();
        // When the top activity is not intercepted, the branch also opens that page through the
        // event bridge before filtering, so calling matches has this side effect.
        if (null != topRawActivity
                && !ActivityInterceptor.getInstance().intercept(topRawActivity, null)) {

            String pageName = PageNames.getPageName(topRawActivity);

            DriverLogger.getInstance().d4("mapopt CollectStatusFilter 订单过滤 topRawActivity = " + pageName);

            EventBridgeProxy.getInstance().openPage(topRawActivity, pageName);

            reportModel.listenStatus = 1;
            // Only this branch sets rtStatus 1002.
            reportModel.rtStatus = 1002;
            return true;

        }

        if (NetworkProxy.getInstance().isEnabled()) {
            reportModel.listenStatus = 1;
            return true;
        }

        if (SettingsProxy.getInstance().isEnabled()) {
            reportModel.listenStatus = 1;
            return true;
        }

        // A logged-in app filters with listenStatus 1, and only in debug mode also sets rtStatus
        // 1003.
        if (AppInfoProxy.getInstance().isLoggedIn()) {

            reportModel.listenStatus = 1;
            if (AppInfoProxy.getInstance().isDebugMode()) {
                reportModel.rtStatus = 1003;
            }
            return true;
        }

        // Needs both flags on the top activity; the log line prints only the title-bar flag.
        if (null != topRawActivity
                && topRawActivity.isLoginRequired()
                && topRawActivity.isTitleBarHidden()) {
            reportModel.listenStatus = 1;
            DriverLogger.getInstance().d4("topRawActivity.isDispatch()" + topRawActivity.isTitleBarHidden());
            return true;
        }



        // Example: an order with mIsCarPool 0 while OrderManager holds a current order gives
        // carpool 1 and orderBizType set to the order's mSid.
        if (order != null && order.mIsCarPool == 0
                && OrderManager.getInstance().getCurrentOrder() != null) {
            reportModel.listenStatus = 1;
            reportModel.carpool = 1;
            reportModel.orderBizType = order.mSid;
            return true;
        }

        // Not filtered: the model keeps its reset values, listenStatus 2 and the rest null.
        return false;
    }

    public ReportFilterModel getReportModel() {
        return reportModel;
    }

    private void resetModel() {
        if (reportModel == null) {
            reportModel = new ReportFilterModel();
        } else {
            reportModel.reset();
        }
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return null;
    }

}
