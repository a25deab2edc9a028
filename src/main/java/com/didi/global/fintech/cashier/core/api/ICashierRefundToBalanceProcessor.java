/*
 * Processor hooks for the refund-to-balance feature, each taking one typed network response; the
 * interface itself fixes no order between the window-info callback and the set-refund-order
 * callback.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse;
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse;

public interface ICashierRefundToBalanceProcessor extends ICashierBaseProcessor {

    /**
     * 弹窗信息返回数据
     *
     * @param response {@link RefundToBalanceWindowResponse}
     */
    void onWindowInfoResponse(RefundToBalanceWindowResponse response);

    /**
     * 设置退款标记返回数据
     *
     * @param response {@link RefundSetOrderResponse}
     */
    void onSetRefundOrder(RefundSetOrderResponse response);
}
