/*
 * Declares listener methods for each stage of a strive attempt, from start to result, timeout,
 * success, failure or response error, plus calls to reset it and to set the button's count,
 * enabled state and text.
 */
package com.didiglobal.biz.broadorder.presenter;

import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 抢单结果监听器
 */
interface StriveOrderListener {

    void onStriveResult(StriveOrderResult result);

    void onStriveResult(StriveOrderResult result, BroadOrder order);

    void onStriveResponseError(NBaseResponse error);

    void onStriveStart(BroadOrder order);

    void onStriveTimeout(BroadOrder order);

    void onStriveSuccess(BroadOrder order);

    void onStriveFailure(BroadOrder order);

    void setStriveEnabled(boolean enabled);

    void resetStrive();

    String getButtonText(BroadOrder order);

    void setStriveCount(int count);
}
