/*
 * Passes event-bridge calls to the CollectInfoManager singleton: posted orders set its current
 * order, dispatch codes update its status, and reset makes it report dispatch status. openPage
 * only reacts to the page name "BroadOrderActivity". For that name it records a bad-case report
 * when the activity has no broad-order fragment.
 */
package com.didiglobal.driver.gsui;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.gsui.main.fragment.FragmentLookupUtils;
import com.didiglobal.driver.order.filter.FilterOrder;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.EventBridge;

@AutoRegister
public class OrderCollectBridge implements EventBridge {

    @Override
    public void post(Object event) {
        // Any event that isn't an NOrderInfo is cast to FilterOrder, so another type throws
        // ClassCastException. A null event fails instanceof and is passed on as a null
        // FilterOrder.
        if (event instanceof NOrderInfo) {
            CollectInfoManager.getInstance().setOrder((NOrderInfo) event);
        } else {
            CollectInfoManager.getInstance().setOrder((FilterOrder) event);
        }
    }

    @Override
    public void dispatchCode(int code) {
        CollectInfoManager.getInstance().updateStatus(code);
    }

    @Override
    public void reset() {
        CollectInfoManager.getInstance().reportDispatchStatus();
    }

    @Override
    public void openPage(BaseRawActivity activity, String pageName) {
        // Any other page name returns without checking fragments or reporting.
        if (!TextUtil.equalsSafe(pageName, "BroadOrderActivity")) {
            return;
        }

        if (FragmentLookupUtils.findBroadOrderFragment(activity) == null) {
            OmegaUtil.trackBadCaseReport(pageName);
        }
    }
}
