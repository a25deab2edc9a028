/*
 * Drives the daily income card. It restores the hidden-amount setting, starts home-page entry
 * flows, and on each SheetState event requests daily receipts through BffCaller, then shows the
 * sum on the view. The view also receives the top and bottom sheet behaviors as they are posted.
 * Panel toggles are mirrored as FlagState events, and the hidden flag is persisted in MMKV.
 */
package com.didiglobal.driver.home.component.dailyincome;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.core.support.model.FieldArray;
import com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.state.FlagState;
import com.didiglobal.driver.home.state.SheetHolder;
import com.didiglobal.driver.home.state.SheetState;
import com.didiglobal.driver.nmodel.bffdata.DailyReceiptstData;
import com.didiglobal.lambo.flow.FlowEngine;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DailyIncomePresenter extends PresenterBase<DailyIncomeView> implements DefaultLifecycleObserver {

    /**
     * Last sum_amount_origin shown; it is passed to setAmountText along with the next amount and
     * stays 0 until the first valid response.
     */
    private float lastIncomeAmount = 0f;
    /**
     * True until the first onResume, which then starts the first-entry flow instead of the
     * return-to-home one.
     */
    private boolean firstResume = true;

    public DailyIncomePresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read from the same MMKV store and key that setIncomeAmountHidden writes; defaults to not
        // hidden.
        boolean hidden = MmkvHelper.getBoolean("app_visit_info", "daily_income_amount_hidden", false);
        view.setIncomeAmountState(hidden);

        // The panel always starts closed, and no FlagState is posted for that here.
        view.setPanelState(false);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (firstResume){
            firstResume = false;
            FlowEngine.getInstance().startFlow("日收入首次进入首页");
        }else {
            FlowEngine.getInstance().startFlow("日收入回到首页");
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onDailyIncomeRefreshAction(SheetState dailyIncomeRefreshEvent) {
        FlowEngine.getInstance().startFlow("发送日收入接口请求");
        // Each refresh event sends a new request using the shared request object; results arrive
        // in dailyReceiptCallback.
        BffCaller.getInstance().callWithRequest(dailyReceiptRequest);
    }

    @Subscribe
    public void OnTopSheetBehaviorAction(SheetHolder sheetHolder) {
        view.setTopSheetListener(sheetHolder.sheetBehavior);
    }

    @Subscribe
    public void OnBottomSheetBehaviorAction(BottomBehaviorHolder bottomBehaviorHolder) {
        view.setBottomSheetListener(bottomBehaviorHolder.getBehavior());
    }

    public void updatePanelState(boolean state) {
        view.setPanelState(state);
        // Other subscribers learn the new panel state through FlagState, posted after the view has
        // changed.
        EventBus.getDefault().post(new FlagState(state));
    }

    public void setIncomeAmountHidden(boolean hidden) {
        MmkvHelper.putBoolean("app_visit_info", "daily_income_amount_hidden", hidden);
        view.setIncomeAmountState(hidden);
    }

    /**
     * Declared before dailyReceiptRequest because field initializers run in text order, so the
     * request is built with this listener rather than null.
     */
    private ResponseListener<DailyReceiptstData> dailyReceiptCallback = new ResponseListener<DailyReceiptstData>() {
        @Override
        public void onSuccess(String s, DailyReceiptstData dailyReceiptstData) {
            if (dailyReceiptstData == null) {
                FlowEngine.getInstance().startFlow("日收入接口请求失败-数据异常");
                return;
            } else {
                FlowEngine.getInstance().startFlow("日收入接口请求成功");
            }
            // Prefers the split amount. When FieldArray is valid, the origin amount is shown with
            // the array's count and the previous amount, then remembered. Otherwise the receipts
            // string is parsed by ElvishNumberFormatter and shown directly, and lastIncomeAmount
            // keeps its old value.
            final FieldArray array = new FieldArray(dailyReceiptstData.sum_amount_split);
            if (array.isValid()) {
                view.setAmountText(dailyReceiptstData.currencySymbol, dailyReceiptstData.sum_amount_origin, array.getCount(), lastIncomeAmount);
                lastIncomeAmount = dailyReceiptstData.sum_amount_origin;
            } else {
                // Empty receipts leave the view untouched.
                if (!TextUtils.isEmpty(dailyReceiptstData.receipts)) {
                    view.setAmount(dailyReceiptstData.currencySymbol, (float) ElvishNumberFormatter.Companion.getLazyInstance().parseDouble(dailyReceiptstData.receipts));
                }
            }
        }

        @Override
        public void onError(String s, NBaseResponse nBaseResponse) {
            FlowEngine.getInstance().startFlow("日收入接口请求失败");
        }
    };

    //日收入接口
    private BffRequest<DailyReceiptstData> dailyReceiptRequest = new BffRequest<>("driver/dDailyReceipts", dailyReceiptCallback);
}
