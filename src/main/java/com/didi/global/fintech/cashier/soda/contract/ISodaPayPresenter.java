/*
 * Presenter contract for loading payment-method information under a PayInfoStrategy, starting from
 * a default list of items, and for refreshing that information later from BasicPayment data.
 */
package com.didi.global.fintech.cashier.soda.contract;

import com.didi.global.fintech.cashier.model.net.response.BasicPayment;
import com.didi.global.fintech.cashier.model.strategy.PayInfoStrategy;
import com.didi.global.fintech.cashier.user.model.GPayMethodItem;

import java.util.List;

public interface ISodaPayPresenter {

    /**
     * 获取支付方式列表信息
     */
    void requestPayMethodInfo(PayInfoStrategy strategy, List<GPayMethodItem> defaultList);

    /**
     * 刷新支付方式
     */
    void refreshPayMethodInfo(List<? extends BasicPayment> datas);


}
