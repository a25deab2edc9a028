/*
 * Loads income card data through one reused BffRequest and passes IncomeCardView either the data
 * or a status code: 0 for data, 101 for a failed request, 102 for an empty reply, and 100 before a
 * refetch of an expandable sheet. It also relays EventBus events between the reward-card
 * animation, TopSheetManager and the view. Subscribers run only between onCreate, which registers
 * with EventBus, and onDestroy, which unregisters. The shared state is driverOnline, workStopped,
 * pendingRewardValue and the static resumed flag.
 */
package com.didiglobal.driver.home.component.incomecard;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.base.holder.StopWorkEvent;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.support.apollo.ApolloToggles;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse;
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardAnimState;
import com.didiglobal.driver.home.component.incomecard.topsheet.SheetOptions;
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetManager;
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetOffset;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.state.FlagState;
import com.didiglobal.driver.home.state.holder.IconItem;
import com.didiglobal.driver.home.state.holder.SlotItem;
import com.didiglobal.driver.home.state.holder.TabItem;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 数据请求，并向view层传递数据
 *
 */
public class IncomeCardPresenter extends PresenterBase<IncomeCardView> implements DefaultLifecycleObserver {
    //记录页面是否处于resume状态
    public static boolean resumed = false;
    /**
     * Seeded from the MMKV "app_visit_info" store, default false; later changed only by
     * OnlineStatusEvent and never written back here.
     */
    private boolean driverOnline = MmkvHelper.getBoolean("app_visit_info", "driver_online_status", false);
    /**
     * Set by StopWorkEvent and cleared by any OnlineStatusEvent; while set, queryData returns null
     * for preflight calls.
     */
    private boolean workStopped = false;

    public IncomeCardPresenter(Context context) {
        super(context);
        // Field initializers run before this body, so incomeCardRequest already exists even though
        // it is declared further down.
        incomeCardRequest.putParam("component_id", "driver_newIncomeCard");
        //hit_new_income_page
        incomeCardRequest.putParam("hit_new_income_page", ApolloToggles.Companion.getInstance().isIncomePageNew());
    }

    //记录奖励卡片动画传来的数值
    int pendingRewardValue = 0 ;

    /**
     * Must stay declared above incomeCardRequest: initializers run in textual order, and the
     * request reads this listener when it is built.
     */
    private ResponseListener<IncomeCardResponse> responseCallback = new ResponseListener<IncomeCardResponse>() {
        @Override
        public void onError(String url, NBaseResponse response) {
            //请求失败
            view.updateData(null, 101);
        }

        @Override
        public void onSuccess(String url, IncomeCardResponse response) {
            // A null response, null data, null list or empty list all count as empty and give code
            // 102.
            if (response == null || response.getData() == null || response.getData().getCardList() == null || response.getData().getCardList().size() == 0) {
                //后台数据为空
                view.updateData(null, 102);
            } else {
                view.updateData(response.getData(), 0);
            }
        }
    };

    /**
     * 收入卡片的请求
     */
    private BffRequest<IncomeCardResponse> incomeCardRequest = new BffRequest<>(IncomeCardApi.INSTANCE.getIncomeCardPath(), responseCallback);

    /**
     * 奖励卡片动画状态变化
     */
    @Subscribe
    public void onRewardCardAction(RewardAnimState animState){
        // While the sheet is settled, its current state is rebroadcast as a TopSheetOffset.
        if(TopSheetManager.instance.isSettled()) {
            EventBus.getDefault().post(new TopSheetOffset(TopSheetManager.instance.getState()));
        }

        // When the card hides before the sheet settles, its position is stored and a SlotItem is
        // posted; the IconItem handler later passes the stored value to the view.
        if(!animState.visible && !TopSheetManager.instance.isSettled()){
            //存储位置信息
            pendingRewardValue = animState.position;
            EventBus.getDefault().post(new SlotItem());
        }

    }

    @Subscribe
    public void onRewardCardAction(IconItem iconItem){
        // Uses the last stored position, or 0 if none has been stored yet.
        view.updateHalfExpandedRatio(pendingRewardValue);
    }

    @Subscribe
    public void onRewardCardAction(TabItem tabItem){
        view.setSheetState(4);
    }


    @Subscribe
    public void onReceiveRefreshAction(SheetOptions options) {
        // Code 100 is sent only for expandable options, but the refetch always runs as a
        // non-preflight query, so workStopped cannot block it.
        if(options.getExpandable())
            view.updateData(null, 100);
        Log.d("RewardCardView -- ", "receive push update view...");
        BffCaller.getInstance().callWithRequest(queryData(false));
    }

    @Subscribe
    public void onChangeCardStatus(FlagState flagState){
        // Enabled maps to sheet state 3 and disabled to 4, the same state the TabItem handler
        // sets.
        view.setSheetState(flagState.enabled ? 3 : 4);
        if(!flagState.enabled){
            HomeOmegaUtil.trackEarningCloseClick("clickclose");
            // The logged duration is the current microsecond time minus the timestamp held by
            // TopSheetManager.
            HomeOmegaUtil.trackEarningRewardCardTime("clickclose", TimeUtils.getCurrentTimeMicros()-TopSheetManager.instance.getTimestamp());
        }

    }

    /**
     * 构建收入卡片请求，停止工作后的预请求返回null
     */
    @Override
    public BffRequest queryData(boolean isPreflight) {
        // Returns null only for a preflight call after work stopped; otherwise the same request
        // object is returned each time with online_status rewritten.
        if(isPreflight && workStopped){
            return null;
        }

        //设置在线态
        incomeCardRequest.putParam("online_status", driverOnline ? 1 : 0);
        return incomeCardRequest;
    }

    @Subscribe
    public void stopWork(StopWorkEvent stopworkSignal){
        workStopped = true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Static, so all instances share it and the latest onResume or onPause of any instance
        // decides its value.
        resumed = true;
        Log.d("IncomeCardPresenter", "onResume");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Log.d("IncomeCardPresenter", "onStart");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        resumed = false;
        Log.d("IncomeCardPresenter", "onPause");
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        Log.d("IncomeCardPresenter", "onCreate");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.d("IncomeCardPresenter", "onStop");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        Log.d("IncomeCardPresenter", "onDestroy");
    }

    @Subscribe
    public void onSetOnlineStatus(OnlineStatusEvent flagHolder) {
        // Stopped work is cleared even when the status is unchanged, but data is refetched only on
        // a change. Example: driverOnline false and flag true stores true and sends online_status
        // 1.
        workStopped = false;
        if (driverOnline == flagHolder.flag) {
            return;
        }
        driverOnline = flagHolder.flag;

        new BffCaller().callWithRequest(queryData(false));


    }


}
