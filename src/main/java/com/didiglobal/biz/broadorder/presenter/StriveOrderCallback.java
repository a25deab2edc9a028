/*
 * Declares the callbacks for one strive attempt: its start, enabled state and button type, its
 * outcome as success, failure, error code or raw result, a response error, the remaining count and
 * the finish. showStriveResult is overloaded, with and without the order.
 */
package com.didiglobal.biz.broadorder.presenter;

import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didiglobal.biz.broadorder.vm.StriveOrderButtonType;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 抢单结果回调接口
 */
interface StriveOrderCallback {
    void setStriveEnabled(boolean enabled);

    void setStriveButtonType(BroadOrder order, StriveOrderButtonType type);

    void showStriveError(int errno, int times, String text);

    void showStriveSuccess(BroadOrder order);

    void showStriveFailure(BroadOrder order);

    void showStriveResult(StriveOrderResult result);

    void showStriveCount(int remainingTime);

    void showStriveResult(StriveOrderResult result, BroadOrder order);

    void onStriveResponseError(NBaseResponse errResp);

    void handleStriveResult(StriveOrderResult result);

    void onStriveFinished();

    void onStriveStart(BroadOrder order);

    String getStriveButtonText(BroadOrder order);

}
