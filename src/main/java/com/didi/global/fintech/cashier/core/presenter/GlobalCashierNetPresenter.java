/*
 * Wraps the cashier server's calls for a presenter and keeps its view and view binders. A request
 * object first passes through the params processor, when one is set, and then through the
 * network's form into a map. Calls that take a map (pay info, policy, refund) send that map as
 * given. Each success is routed to its on...Response hook, which is empty here for subclasses to
 * override, and each failure goes to onRequestFailed with the call's API tag.
 */
package com.didi.global.fintech.cashier.core.presenter;

import android.content.Context;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.model.net.request.CashierRequestCommonParams;
import com.didi.global.fintech.cashier.model.net.request.GetPayStatusRequest;
import com.didi.global.fintech.cashier.model.net.request.GetSuccessInfoRequest;
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest;
import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse;
import com.didi.global.fintech.cashier.model.net.response.CVVInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.PayBehaviorResponse;
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.PaymentThreeDSDetailsResponse;
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse;
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse;
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;
import com.didi.global.fintech.cashier.network.CashierNetwork;
import com.didi.global.fintech.cashier.network.callback.CashierNetCallback;
import com.didi.global.fintech.cashier.network.processor.IBaseCommonParamsProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A presenter of a cashier page that talks to the cashier server. It keeps the page's view and
 * view binders; each call's request gets the common params (unique id, versions, device) from
 * the params processor, if one is set, and each call's answer comes back to its on...Response, each
 * failure to onRequestFailed with the call that failed.
 */
public abstract class GlobalCashierNetPresenter implements IGlobalCashierNetPresenter {

    /**
     * The context the subclass passes in; getString and the network lookup use it.
     */
    protected final Context context;
    protected IGlobalCashierBaseView mView;
    /**
     * Returned as the live list, so the binders that callers add are the ones unBind clears.
     */
    private final List<IGlobalCashierBaseViewBinder<?>> mViewBinders = new ArrayList<>();
    /**
     * Optional; without it, requests go to form unchanged.
     */
    private IBaseCommonParamsProcessor paramsProcessor;
    private CashierNetwork network;

    protected GlobalCashierNetPresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** A text of the app's resources, for the page's binders. */
    public String getString(int resId) {
        return context.getString(resId);
    }

    public IBaseCommonParamsProcessor getParamsProcessor() {
        return paramsProcessor;
    }

    public void setParamsProcessor(IBaseCommonParamsProcessor processor) {
        paramsProcessor = processor;
    }

    @Override
    public void initNet() {
    }

    @Override
    public List<IGlobalCashierBaseViewBinder<?>> getViewBinders() {
        return mViewBinders;
    }

    @Override
    public void bindView(IGlobalCashierBaseView view) {
        // A null view clears the binding without any further call; any other view is told about
        // this presenter.
        mView = view;
        if (view != null) {
            view.bindPresenter(this);
        }
    }

    @Override
    public IGlobalCashierBaseView IView() {
        return mView;
    }

    @Override
    public void onBind() {
    }

    @Override
    public void unBind() {
        // Drops the binders and the view; the network and the params processor stay for later
        // calls.
        mViewBinders.clear();
        mView = null;
    }

    @Override
    public void onBackPressed(String from) {
    }

    /**
     * Built once from the application context on first use, then reused for every call.
     */
    private CashierNetwork network() {
        if (network == null) {
            network = CashierNetwork.Companion.getInstance(context.getApplicationContext());
        }
        return network;
    }

    private <T extends CashierRequestCommonParams> Map<String, Object> form(T request) {
        // When a params processor is set, its result replaces the request before the network turns
        // it into a map.
        return network().form(paramsProcessor != null ? paramsProcessor.process(request) : request);
    }

    /**
     * Adapts a success handler to the network callback. The API tag rides along, so a failure
     * tells onRequestFailed which call it was.
     */
    private <T> CashierNetCallback<T> callback(API api, Consumer<T> success) {
        return new CashierNetCallback<T>() {
            @Override
            public void onSuccess(T obj) {
                success.accept(obj);
            }

            @Override
            public void onFailure(CashierError error) {
                onRequestFailed(api, error);
            }
        };
    }

    public void prePay(PrepayRequest request) {
        network().getService().prePay(form(request), network().callback(callback(API.PRE_PAY, this::onPrePayResponse)));
    }

    public void getPayStatus(GetPayStatusRequest request) {
        network().getService().getPayStatus(form(request), network().callback(callback(API.PAY_STATUS, this::onPayStatusResponse)));
    }

    /** The cashier page's info of an order (its pay button and policy), asked for the given reason. */
    public void getPayInfo(Map<String, Object> order, API api) {
        // The same api tag goes to onPayInfoResponse and, on failure, to onRequestFailed, so one
        // hook can tell the callers apart. The map is sent as given, without the params processor.
        network().getService().getPayInfo(order, network().callback(callback(api, (PayInfoResponse info) -> onPayInfoResponse(info, api))));
    }

    /** Tells the server that the user agreed to the policy of the order's pay. */
    public void agreePolicy(Map<String, Object> order) {
        // The map is sent as given, as in getPayInfo; the answer goes to onAgreePolicyResponse.
        network().getService().agreePolicy(order, network().callback(callback(API.AGREE_POLICY, this::onAgreePolicyResponse)));
    }

    public void getSuccessInfo(GetSuccessInfoRequest request) {
        network().getService().getSuccessInfo(form(request), network().callback(callback(API.SUCCESS_INFO, this::onSuccessInfoResponse)));
    }

    public void getRefundToBalanceWindow(String outTradeId) {
        // Only the trade id is sent, in a map built here, without the common params from the
        // params processor.
        Map<String, Object> params = new HashMap<>();
        params.put("out_trade_id", outTradeId);
        network().getService().getRefundToBalanceWindow(params,
                network().callback(callback(API.REFUND_TO_BALANCE_WINDOW, this::onRefundToBalanceResponse)));
    }

    public void setRefundToBalance(String outTradeId, String selectedType) {
        // Sends the trade id and the chosen type in a map built here; the answer goes to
        // onSetRefundToBalanceResponse.
        Map<String, Object> params = new HashMap<>();
        params.put("out_trade_id", outTradeId);
        params.put("selected_type", selectedType);
        network().getService().setRefundOrder(params,
                network().callback(callback(API.REFUND_TO_BALANCE_SET_ORDER, this::onSetRefundToBalanceResponse)));
    }

    /**
     * The hooks below do nothing by default; a subclass overrides the ones its page needs.
     */
    @Override
    public void onPayInfoResponse(PayInfoResponse response, API api) {
    }

    @Override
    public void onAgreePolicyResponse(AgreePolicyResponse response) {
    }

    @Override
    public void onPayExceptionResponse(PayBehaviorResponse response) {
    }

    @Override
    public void onAdyen3DSDetailsSucResponse(PaymentThreeDSDetailsResponse response) {
    }

    @Override
    public void onAdyen3DSDetailsErrResponse(CashierError error, ThreedsErrorModel threeDsErrorModel) {
    }

    @Override
    public void onCVVInfoResponse(CVVInfoResponse response) {
    }

    @Override
    public void onSuccessInfoResponse(SuccessInfoResponse response) {
    }

    public void onRefundToBalanceResponse(RefundToBalanceWindowResponse response) {
    }

    public void onSetRefundToBalanceResponse(RefundSetOrderResponse response) {
    }
}
