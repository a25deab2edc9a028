/*
 * Declares the display side of a strive attempt, with one show method for each stage from start
 * through timeout, success, outcome and error, plus hiding the display and setting the button, its
 * enabled state and count.
 */
package com.didiglobal.biz.broadorder.presenter;

import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * Used to display strive order result.
 */
interface StriveOrderDisplay {

    void showStriveResult(StriveOrderResult result);

    void showStriveResult(StriveOrderResult result, BroadOrder order);

    void showStriveResponseError(NBaseResponse error);

    void showStriveStart(BroadOrder order);

    void showStriveTimeout(BroadOrder order);

    void showStriveSuccess(BroadOrder order);

    void showStriveOutcome(StriveOrderResult result);

    void showStriveError(int errno, int times, String text);

    void hideStriveDisplay();

    void showStriveButton(BroadOrder order, boolean showStriveContainer);

    void setStriveEnabled(boolean enable);

    void setStriveCount(int count);
}
