/*
 * Decides whether an incoming order push is allowed over the current activity; intercept returns
 * false to filter it. The checks run in a fixed order: a null activity, a FilterSwitch activity,
 * an OrderFilterRule annotation, a ReadyCheck that reports onDismiss, a restored-state flag, and a
 * ready flag, with the first one that applies deciding the result. The last two checks log the
 * order id and push token before filtering. shouldIntercept only picks out activities that hide
 * the title bar or run fullscreen.
 */
package com.didiglobal.driver.core.resource;

import android.os.Bundle;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.app.ActivityInterceptorService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.common.page.ReadyCheck;
import com.didiglobal.driver.order.filter.FilterSwitch;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.service_api.proxy.ReadyProxy;
import com.didiglobal.service_api.proxy.StateRestoreProxy;
import com.didiglobal.service_api.proxy.StatsProxy;

import java.util.Objects;

@AutoRegister
public final class OrderFilterPolicy implements ActivityInterceptorService {

    @Override
    public boolean shouldIntercept(BaseRawActivity target) {
        // A null target is never picked out for interception.
        return target != null && (target.isTitleBarHidden() || target.isFullscreen());
    }

    @Override
    public boolean intercept(BaseRawActivity activity, Bundle data) {
        if (activity == null) {
            // With no activity, a bundle whose order_combo_type is 500 returns false, and anything
            // else returns true. Bundle.getInt yields 0 for a missing key, so a bundle without a
            // type returns true, as does a null bundle.
            return !(data != null && data.getInt("order_combo_type") == 500);
        }

        // A FilterSwitch activity decides alone: its isEnabled value is returned and none of the
        // later checks run.
        if (activity instanceof FilterSwitch) {
            DriverLogger.getInstance().debug("Test", "shouldListenToNewOrder activity= " + ((FilterSwitch) activity).isEnabled() + activity.getClass().getSimpleName());
            return ((FilterSwitch) activity).isEnabled();
        } else if (activity.getClass().isAnnotationPresent(OrderFilterRule.class)) {
            OrderFilterRule rule = activity.getClass().getAnnotation(OrderFilterRule.class);
            // The DISCARD policy filters every order for this activity.
            if (OrderFilteringPolicy.DISCARD == rule.policy()) {
                DriverLogger.getInstance().debug("Test", "OrderFilteringPolicy.DISCARD  = " + activity.getClass().getSimpleName());
                return false;
            }
            if (OrderFilteringPolicy.OPEN_RIDE == rule.policy()) {
                // The OPEN_RIDE policy lets only combo type 500 through. With data of type 500,
                // Objects.equals compares the boxed 500 with the autoboxed 500 and gives true.
                // With null data it compares null with 500 and gives false.
                return Objects.equals(data != null ? Integer.valueOf(data.getInt("order_combo_type")) : null, 500);
            }
            // The GOVERNMENT policy filters only when the StatsProxy count equals exactly 1.
            // Otherwise, like any other annotated policy, it falls through to the general checks
            // below.
            if (OrderFilteringPolicy.GOVERNMENT == rule.policy() && StatsProxy.getInstance().getCount() == 1) {
                DriverLogger.getInstance().debug("Test", "OrderFilteringPolicy.GOVERNMENT  = " + activity.getClass().getSimpleName());
                return false;
            }
        }
        // A ReadyCheck activity whose onDismiss returns true has every order filtered.
        if (activity instanceof ReadyCheck && ((ReadyCheck) activity).onDismiss()) {
            DriverLogger.getInstance().debug("OrderFilter_Tag", "mapopt 播单过滤:当前在播单场景");
            return false;
        }
        // While the restored flag is set, every order is filtered. Tracking happens only when the
        // Apollo log switch is on and the bundle is non-null, but the filtering itself does not
        // depend on either.
        if (StateRestoreProxy.getInstance().isRestored()) {
            // 播单浮窗在，拦截播单
            DriverLogger.getInstance().debug("OrderFilter_Tag", "播单浮窗显示，需要过滤");
            if (isApolloLogEnabled() && data != null) {
                DriverLogger.getInstance().logAndTrack(buildLogMessage("OrderFilter_Tag 播单浮窗显示，需要过滤", data.getString("order_oid"), data.getString("order_push_token")));
            }
            return false;
        }

        // While the ready flag is set, every order is filtered. With a non-null bundle, the
        // analysis report "wait_filtered_2" and the tracked log are always sent, without checking
        // the Apollo switch.
        if (ReadyProxy.getInstance().isReady()) {
            // flex连环单溢价等待中, 此时过滤播单.
            if (data != null) {
                String orderId = data.getString("order_oid");
                String pushToken = data.getString("order_push_token");
                AnalysisReporter2.getInstance().report(true, true, null, "wait_filtered_2", new ExtraParams2(orderId, pushToken));
                DriverLogger.getInstance().logAndTrack(buildLogMessage("Flex连环单溢价等待中，需过滤", orderId, pushToken));
            }
            return false;
        }
        // This is the same default as the null-activity branch: combo type 500 returns false and
        // everything else returns true.
        return !(data != null && data.getInt("order_combo_type") == 500);
    }

    protected String buildLogMessage(String msg, String orderId, String pushToken) {
        // No separator follows msg. For example, msg "X", orderId "1" and pushToken "t" give "msg
        // : XorderId = 1, pushToke = t".
        return "msg : " + msg + "orderId = " + orderId + ", pushToke = " + pushToken;
    }

    private boolean isApolloLogEnabled() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_serial_order_filter_log_control");
        // A null experiment is treated as disabled.
        return experiment != null && experiment.isEnabled();
    }
}
