/*
 * Sends the withdrawal request through RequestDispatcher under the API name dSetWithdraw, and the
 * account-creation call through BffCaller; both report results to the caller's ResponseListener.
 */
package com.didiglobal.driver.main.wallet.withdraw;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.Map;

public class WithdrawApi {

    /**
     * 申请提现
     *
     * @param params   提现请求参数
     * @param listener 结果回调
     */
    public void setWithdraw(Map<String, Object> params, ResponseListener<NBaseResponse> listener) {
        Request.Builder builder = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getLogUrl())
                .setApiName("dSetWithdraw");

        // Every caller-supplied entry becomes a request parameter unchanged; an empty map sends
        // the request with no extra parameters.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }

        Request request = builder.build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * 创建账户
     */
    public void createAccount(ResponseListener<NBaseResponse> listener) {
        // Takes no parameters of its own; the path string alone selects the backend call.
        BffCaller.getInstance().callWithParams("driver/create99Account", listener);
    }
}
