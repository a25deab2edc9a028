/*
 * Decides whether an incoming broadcast order must be held back because of the screens the driver
 * has open. matches runs four stages in order. A serial-order toggle can skip filtering. An
 * experiment-gated scan covers the activity stack above the trip screen. A FilterSwitch check runs
 * on the navigation target activity. Last come the interceptor and in-trip rules for the top
 * activity. Rejections store a DriverOrderFilterType for getFilterType and usually send a tracker
 * event whose from code (1 to 5) identifies the rule that fired.
 */
package com.didiglobal.driver.filter;

import android.app.Activity;
import android.os.Bundle;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.app.ActivityInterceptor;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.common.page.PageNames;
import com.didiglobal.driver.core.sdk.hybrid.HybridActivity;
import com.didiglobal.driver.core.support.apollo.ApolloToggles;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.FilterSwitch;
import com.didiglobal.driver.order.filter.OrderFilter;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderComingFilter implements OrderFilter<BroadOrder, Object> {

    private DriverOrderFilterType filterType;

    @Override
    public boolean matches(BroadOrder order) {
        // Reset per call so that a pass, or a null order, leaves no stale reason behind.
        filterType = null;
        if (order == null) {
            return false;
        }
        final BaseRawActivity topActivity = BaseRawActivity.getTopActivity();
        final String pageName = PageNames.getPageNameFrom((Activity) topActivity, ActivityStackManager.getInstance().getTopActivity());

        // AB组
        if (order.mSerialOrder == 1 && !ApolloToggles.Companion.getInstance().isSerialOrderFilterInEndActivity()) {
            OrderFilterTracker.trackNotFilter(order.mOid, pageName, 0);
            return false;
        }

        // 阿波罗实验，如果命中实验，返回结果
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_top_activity_order_filter");
        String beforeH5Url = null;
        // Walks the stack from the top down and stops at the first activity whose class equals the
        // trip target class, so only activities above the trip screen can reject here. beforeH5Url
        // and beforeActivityName describe the activity scanned just before the one that rejects.
        if (experiment != null && experiment.isAllowed()) {
            // 行程页面
            Class tripClass = NavigationTargetWrapper.getInstance().getTargetClass();
            List<BaseRawActivity> activityList = BaseRawActivity.getActivities();
            //从上往下遍历activity栈
            String beforeActivityName = null;
            for (int i = activityList.size() - 1; i >= 0; i--) {
                BaseRawActivity activity = activityList.get(i);
                if (activity != null && activity.getClass() == tripClass) {
                    break;
                }
                // 能过滤掉待播单的页面
                if (activity instanceof FilterSwitch && !((FilterSwitch) activity).isEnabled()) {
                    Map<String, Object> param = new HashMap<>(1);
                    param.put("url", beforeH5Url);
                    param.put("top_activity", beforeActivityName);
                    param.put("filter_activity", activity.getClass().getName());
                    OmegaSDKAdapter.trackEvent("ibt_global_driver_filter_order_when_trip_end_open_h5_sw", param);
                    // This return leaves filterType null and sends only the experiment event, no
                    // non-broadcast report.
                    return true;
                } else if (activity instanceof HybridActivity) {
                    HybridActivity tmpActivity = (HybridActivity) activity;
                    if (tmpActivity.getModel() != null) {
                        beforeH5Url = tmpActivity.getModel().getUrl();
                        beforeActivityName = activity.getClass().getName();
                    }
                } else {
                    beforeActivityName = activity.getClass().getName();
                }
            }
        }
        // 判断FilterSwitch基地业务
        Class targetClass = NavigationTargetWrapper.getInstance().getActivityClass();
        // Finds a live instance of the navigation target class in the stack. If there is none, or
        // it is not a FilterSwitch, this stage is skipped.
        Activity endOffActivity = ActivityStackManager.getInstance().getActivity(targetClass);
        if (endOffActivity instanceof FilterSwitch) {
            boolean filterSwitch = !((FilterSwitch) endOffActivity).isEnabled();
            // A disabled switch rejects with from=5. An enabled one records an allow event and
            // falls through to the checks below.
            if (filterSwitch) {
                filterType = DriverOrderFilterType.DriverOrderFilterType_IsServerCanNotShowOrder;
                OrderFilterTracker.trackNonbroadcastReport(pageName, order.mOid, order.mSerialOrder, order.mIsCarpoll, 5);
                return filterSwitch;
            } else {
                OrderFilterTracker.trackAllowSw(order.mOid, order.mSerialOrder, order.mIsCarpoll);
            }
        }

        //原有基地业务逻辑
        if (topActivity != null) {
            Bundle extras = new Bundle();
            extras.putString("order_oid", order.mOid);
            extras.putString("order_push_token", order.mPushToken);
            extras.putInt("order_combo_type", order.mComboType);
            // The interceptor gets the order id, push token and combo type so the top screen can
            // refuse the order. A refusal rejects with ViewCanNotShowOrder and from=4.
            final boolean allow = ActivityInterceptor.getInstance().intercept(topActivity, extras);
            if (!allow) {
                DriverLogger.getInstance().logFile2("OrderComing BaseRawActivity discard order" + topActivity.getClass().getName());
                filterType = DriverOrderFilterType.DriverOrderFilterType_ViewCanNotShowOrder;
                OrderFilterTracker.trackNonbroadcastReport(pageName, order.mOid, order.mSerialOrder, order.mIsCarpoll, 4);
                return true;
            } else {
                //行程中
                if (ActivityInterceptor.getInstance().shouldIntercept(topActivity)) {
                    //是行程页面但是在执行中的订单中找不到相应的订单
                    final String curCarNum = SessionInfo.getInstance().getCarNumber();
                    NOrderInfo inDealOrderInfo = OrderManager.getInstance().getOrder(curCarNum);
                    // No order is found for the car, so the new order is rejected with from=1.
                    if (inDealOrderInfo == null) {
                        filterType = DriverOrderFilterType.DriverOrderFilterType_IsServerCanNotShowOrder;
                        OrderFilterTracker.trackNonbroadcastReport(pageName, order.mOid, order.mSerialOrder, order.mIsCarpoll, 1);
                        return true;
                    } else {
                        // Serial orders pass here; they reach this point only when the toggle at
                        // the start let them continue.
                        if (order.mSerialOrder == 1) {
                            OrderFilterTracker.trackNotFilter(order.mOid, pageName, 1);
                            return false;
                        }
                        //执行的订单是非合乘订单
                        if (inDealOrderInfo.mIsCarPool == 0) {
                            filterType = DriverOrderFilterType.DriverOrderFilterType_IsServerCanNotShowOrder;
                            OrderFilterTracker.trackNonbroadcastReport(pageName, order.mOid, order.mSerialOrder, order.mIsCarpoll, 2);
                            return true;
                        } else {
                            // Passes only when the new type is 1, 2 or 4 and equals the serving
                            // type. For example, new 2 with serving 2 passes without any event.
                            // New 2 with serving 1, or 3 with 3, is rejected with from=3.
                            if (isCarpoolCompatible(order.mIsCarpoll) && order.mIsCarpoll == inDealOrderInfo.mIsCarPool) {
                                return false;
                            }
                            filterType = DriverOrderFilterType.DriverOrderFilterType_IsServerCanNotShowOrder;
                            OrderFilterTracker.trackNonbroadcastReport(pageName, order.mOid, order.mSerialOrder, order.mIsCarpoll, 3);
                            return true;
                        }
                    }
                }
            }
        } else {
            // With no top activity the order is logged, tracked as a bad case and allowed through.
            DriverLogger.getInstance().logFile2("OrderComing Should not be reached");
            OrderFilterTracker.trackBadCase(order.mOid, order.mSerialOrder, order.mIsCarpoll);
        }
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return filterType;
    }

    @Override
    public Object getResult() {
        return null;
    }

    // 合乘类型为 1、2、4 时可在行程中播报
    private boolean isCarpoolCompatible(int isCarPool) {
        return isCarPool == 1
                || isCarPool == 2
                || isCarPool == 4;
    }


}
