/*
 * Loads the driver's daily receipts through a BFF request and pushes the amount to the wallet
 * view, caching symbol, position and amounts in HomePreferences. A local broadcast triggers a
 * reload, but only while the top activity is the navigation target class. EventBus events from
 * reward cards can lock the amount shown. While a lock holds, responses are dropped, and a
 * gold-coin event can raise the cached amount directly. Three fields hold the shared lock state.
 * They are set by onSuccess and onRewardCardLockAction, and cleared only by an unlock event.
 */
package com.didiglobal.driver.component.walletentrynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.base.holder.SizeStyleHolder;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.Dimension;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.core.support.model.FieldArray;
import com.didiglobal.driver.nmodel.bffdata.DailyReceiptstData;
import com.didiglobal.driver.preference.HomePreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletEntryPresenter extends BasePresenter<WalletEntryView> {

    /**
     * True while a lock is active. lockedCardId is -1 when onSuccess locked because the amount
     * changed; otherwise it is the card id taken from a Dimension event's height. lockTimeMillis
     * is when the lock began. An unlock resets all three to false, 0 and 0.
     */
    private boolean rewardCardLocked;
    private int lockedCardId;
    private long lockTimeMillis;

    /**
     * Replaced each time createDailyReceiptsRequest runs, so getBffRequests hands out whichever
     * request was built last.
     */
    private BffRequest<DailyReceiptstData> dailyReceiptsRequest;


    public WalletEntryPresenter(Context context) {
        super(context);
        rewardCardLocked = false;
        lockedCardId = 0;
        lockTimeMillis = 0;
        // Instance field initializers run before this body, so dailyReceiptsCallback and
        // paymentReceiver already exist when the request is built and the receiver is registered.
        // The receiver stays registered until onDestroy2.
        createDailyReceiptsRequest();
        registerPaymentReceiver();
    }

    /**
     * 以Listener方式接收请求结果
     */
    private ResponseListener<DailyReceiptstData> dailyReceiptsCallback = new ResponseListener<DailyReceiptstData>() {
        @Override
        public void onSuccess(String tag, DailyReceiptstData data) {
            // A null payload leaves both the view and the caches unchanged.
            if (data == null) {
                return;
            }
            // 由奖励卡片上锁（lockedCardId 不为 -1）且未满 10s 时，暂不刷新
            if (rewardCardLocked && lockedCardId != -1
                    && System.currentTimeMillis() - lockTimeMillis < 10 * 1000) {
                // A card lock older than 10 seconds no longer blocks, though its fields stay set.
                // A -1 lock never blocks here. Example: a card locks at t=0; a response at 4s is
                // dropped and one at 12s is applied.
                return;
            }
            // A valid split array selects the animated updateMoney path. Otherwise the plain
            // receipts string is shown.
            FieldArray sumAmountSplitArray = new FieldArray(data.sum_amount_split);
            if (sumAmountSplitArray.isValid()) {
                // 金额有变化时上锁
                if (data.sum_amount_origin != data.lastAmount) {
                    // Id -1 marks a lock started by this response. For the next 3 seconds it makes
                    // onRewardCardLockAction ignore new lock requests.
                    rewardCardLocked = true;
                    lockedCardId = -1;
                    lockTimeMillis = System.currentTimeMillis();
                }
                view.updateMoney(data.currencySymbol, data.sum_amount_origin,
                        sumAmountSplitArray.getCount(), data.lastAmount);
                // 缓存当前货币符号和位置
                HomePreferences.getPreferences().putString("last_money_symbol", data.currencySymbol);
                HomePreferences.getPreferences().putInt("last_money_pos", sumAmountSplitArray.getCount());
            } else {
                // If receipts is empty, neither view method runs, but the amount caches below are
                // still written.
                if (!TextUtils.isEmpty(data.receipts)) {
                    view.showMoney(data.currencySymbol, (float) ElvishNumberFormatter.Companion.getLazyInstance().parseDouble(data.receipts));
                    // 删除货币符号和位置缓存
                    HomePreferences.getPreferences().remove("last_money_symbol");
                    HomePreferences.getPreferences().remove("last_money_pos");
                }
            }
            // 缓存总金额和上次金额
            HomePreferences.getPreferences().putFloatAndApply("wallet_money_cache", data.sum_amount_origin);
            HomePreferences.getPreferences().putFloatAndApply("last_money_cache", data.lastAmount);
        }

        // Errors are ignored, so the view keeps the last amount it showed.
        @Override
        public void onError(String tag, NBaseResponse allResponse) {
        }
    };

    @Override
    public List<BffRequest> getBffRequests() {
        List<BffRequest> requests = new ArrayList<>();
        requests.add(dailyReceiptsRequest);
        return requests;
    }

    private BffRequest createDailyReceiptsRequest() {
        // Each call builds a new request bound to the same callback, so results from every reload
        // arrive in dailyReceiptsCallback.
        dailyReceiptsRequest = new BffRequest<DailyReceiptstData>("driver/dDailyReceipts", dailyReceiptsCallback);
        return dailyReceiptsRequest;
    }

    @Override
    public void onRestoreState2(Bundle bundle) {
        super.onRestoreState2(bundle);
        // The check keeps repeated restores from registering twice; EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view.initListeners();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the receiver registered in the constructor, so broadcasts no longer trigger
        // requests after destroy.
        unregisterPaymentReceiver();
    }

    @Override
    public void onHide() {
        super.onHide();
        OmegaUtil.trackWalletTabShow();
    }

    private void requestDailyReceipts() {
        BffCaller dailyReceiptsCaller = new BffCaller();
        dailyReceiptsCaller.callWithRequest(createDailyReceiptsRequest());
    }

    /**
     * 注册监听 ACTION_GET_PAYMENT 的 BroadCast 请求数据
     */
    public void registerPaymentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_PAYMENT");
        LocalBroadcastManager.getInstance(context).registerReceiver(paymentReceiver, filter);
    }

    public void unregisterPaymentReceiver() {
        try {
            // Any exception from unregistering is printed and swallowed, so onDestroy2 still
            // completes.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(paymentReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent without an action is ignored.
            String action = (null == intent ? null : intent.getAction());
            if (null == action) {
                return;
            }
            if (action.equals("ACTION_GET_PAYMENT") && isPaymentActivityTop()) {
                // 顶部 Activity 为目标页面时重新请求数据
                requestDailyReceipts();
            }
        }
    };

    private boolean isPaymentActivityTop() {
        // Uses an exact class match, so a subclass of the target class does not count as the
        // payment page.
        return RawActivity.getTopActivity() != null && RawActivity.getTopActivity().getClass().equals(NavigationTargetWrapper.getInstance().getTargetClass());
    }

    /**
     * 奖励卡片上锁/解锁事件
     *
     * @param dimension
     */
    @Subscribe
    public void onRewardCardLockAction(Dimension dimension) {
        // The Dimension fields carry the event. Width 1 requests a lock, width 2 requests an
        // unlock, height is the card id, pivotX is a threshold and pivotY is an amount added to
        // the cached total.
        if (dimension.width == 1) {
            // An existing lock blocks a new one: a -1 lock for 3 seconds, a card lock for 10.
            // After that a new request may overwrite it. Example: a -1 lock at t=0 ignores an
            // event at 2s but evaluates one at 4s.
            if (rewardCardLocked) {
                if (lockedCardId == -1) {
                    if (System.currentTimeMillis() - lockTimeMillis < 3 * 1000) {
                        return;
                    }
                } else {
                    if (System.currentTimeMillis() - lockTimeMillis < 10 * 1000) {
                        return;
                    }
                }
            }
            // Locks only if the cached total plus pivotY is at most pivotX. Example: cache 80 with
            // pivotY 15 gives 95, which is at most a pivotX of 100, so it locks. A pivotY of 25
            // gives 105, which does not.
            if (HomePreferences.getPreferences().getFloat("wallet_money_cache", 0f)
                    + dimension.pivotY <= dimension.pivotX) {
                // 上锁
                rewardCardLocked = true;
                lockedCardId = dimension.height;
                lockTimeMillis = System.currentTimeMillis();
            }
        } else if (rewardCardLocked && dimension.width == 2 && lockedCardId == dimension.height) {
            // 解锁后重新请求
            rewardCardLocked = false;
            lockedCardId = 0;
            lockTimeMillis = 0;
            requestDailyReceipts();
        }
    }

    @Subscribe
    public void onShowRewardCardGoldCoinView(SizeStyleHolder holder) {
        if (rewardCardLocked && lockedCardId == holder.count) {
            String symbol = HomePreferences.getPreferences().getString("last_money_symbol", null);
            int position = HomePreferences.getPreferences().getInt("last_money_pos", -1);
            // Both keys are removed when the last response took the receipts path, so the coin
            // update is skipped until a split-array response caches them again.
            if (null != symbol && -1 != position) {
                float amountOrigin = HomePreferences.getPreferences().
                        getFloat("wallet_money_cache", 0f);
                // Cache 100 and offset 5 roll to 105, starting from 100. The caches then hold 105
                // and 100.
                float newAmount = holder.offset + amountOrigin;
                view.updateMoney(symbol, newAmount,
                        position, amountOrigin);
                HomePreferences.getPreferences().
                        putFloatAndApply("wallet_money_cache", newAmount);
                HomePreferences.getPreferences().
                        putFloatAndApply("last_money_cache", amountOrigin);
            }
        }
    }
}
