/*
 * Decides when the trip bottom drawer opens, closes and may be dragged, and passes content views
 * through to the drawer view's header and body slots. Requests arrive as local broadcasts (an
 * expand request or an order-status change), as StateHolder events on the default EventBus, or as
 * direct calls from other components. An order-status change re-reads the serving order and
 * chooses collapse or expand, and whether the drawer may slide, from its display status and
 * mIsCarPool value. expandDrawer and collapseDrawer also post a ToggleBox so other subscribers
 * learn the drawer state.
 */
package com.didi.gsui.orderflow.common.component.bottomdrawer.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.common.component.bottomdrawer.view.BottomDrawerComponentView;
import com.didi.gsui.orderflow2.holder.StateHolder;
import com.didi.gsui.orderflow2.holder.ToggleBox;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BottomDrawerPresenter extends IPresenter<BottomDrawerComponentView> {

    public BottomDrawerPresenter(Context context) {
        super(context);
    }

    /**
     * Registers the broadcast receiver, and registers this presenter on the default EventBus,
     * where pullDrawer is the subscriber; onInit undoes both.
     */
    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        registerReceiver4();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        unregisterReceiver3();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册展开卡片和订单状态变化广播
     */
    private void registerReceiver4() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_near_position_expand_drawer");
        filter.addAction("action_order_status_changed");
        // The application context's manager is used here and in unregisterReceiver3, so both reach
        // the same registry.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).registerReceiver(drawerReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver3() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).unregisterReceiver(drawerReceiver);
    }

    /**
     * 更新底部抽屉卡片状态
     */
    private void refreshDrawerState() {
        NOrderInfo nOrderInfo = null;
        try {
            //获取当前服务的订单信息，可能为null
            nOrderInfo = OrderServingClient.getCurrentServingOrder();
            // With no serving order the getter returns null, so this call throws a
            // NullPointerException that the catch swallows, leaving the drawer as it was.
            switch (nOrderInfo.getDisplayStatus()) {
                case 2:
                    if (nOrderInfo.mIsCarPool == 4) {
                        // A peek height of 0 means no sheet is attached or none was set, so the
                        // delivery minimum applies only then.
                        if (getPeekHeight() == 0) {
                            setPeekHeight((int) context.getResources().getDimension(R.dimen.gd_drawer_serving_delivery_min_height));
                        }
                        // The view defers open and close through post, so the slide setting on the
                        // next line takes effect before the sheet state changes.
                        collapseDrawer();
                        setDrawerSlideable(true);
                    } else {
                        expandDrawer();
                        // Locking removes the sheet behavior from the parent's layout params.
                        setDrawerSlideable(false);
                    }
                    break;

                case 4:
                    collapseDrawer();
                    setDrawerSlideable(true);
                    break;

                case 1:
                case 1024:
                    setDrawerSlideable(true);
                    collapseDrawer();
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver drawerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and blank actions are dropped first, because a switch on a null string
            // would throw.
            String action = intent == null ? null : intent.getAction();
            if (TextUtil.isBlank(action)) {
                return;
            }
            switch (action) {
                case "action_near_position_expand_drawer":
                    expandDrawer();
                    break;
                case "action_order_status_changed":
                    refreshDrawerState();
                default:
                    break;
            }
        }
    };

    /**
     * 添加内容View
     */
    public void addContentView(View contentView) {

        // Header content: its laid-out height drives the collapsed peek height in the view.
        view.addHeaderView(contentView);
    }

    /**
     * 移除内容View
     */
    public void removeContentView(View contentView) {
        view.removeHeaderView(contentView);
    }

    /**
     * 设置第一部分View
     */
    public void setThirdView(View contentView) {
        view.setFirstView(contentView);
    }

    /**
     * 设置第二部分View
     */
    public void setFirstView(View contentView) {
        view.setMiddleView(contentView);
    }

    /**
     * 设置第三部分View
     */
    public void setMiddleView(View contentView) {
        // Fills the body's third (bottom) section.
        view.setThirdView(contentView);
    }

    /**
     * 清除第一部分View, the section setThirdView fills; the bottom bar's section stays
     */
    public void clearThirdView() {
        view.clearFirstView();
    }


    /**
     * 控制卡片展开、折叠
     */
    @Subscribe
    public void pullDrawer(final StateHolder eventState) {
        // A state in the event sets the drawer explicitly; without one the drawer toggles.
        if (eventState.getState() != null) {
            if (eventState.getState().getVisible()) {
                openDrawer();
            } else {
                closeDrawer();
            }
        } else {
            //正常切换展开折叠状态

            boolean isExpand = view.getCurrentOpenState();
            // Only a settled expanded sheet counts as open, so a dragging or collapsed sheet is
            // opened.
            if (isExpand) {
                closeDrawer();
            } else {
                openDrawer();
            }
        }

    }

    /**
     * 展开卡片
     */
    public void expandDrawer() {
        openDrawer();
        // Posted at once; the view's sheet callback posts again when the sheet settles expanded,
        // so subscribers can see the state twice.
        postDrawerState(true);
    }

    /**
     * 收起卡片
     */
    public void collapseDrawer() {
        closeDrawer();//收起底部卡片
        postDrawerState(false);//发送状态
    }

    /**
     * 设置是否可以滑动展开折叠卡片
     */
    protected void setDrawerSlideable(boolean isSlide) {
        view.setSlideable(isSlide);
    }

    /**
     * 打开底部卡片
     */
    private void openDrawer() {
        view.openDrawer();
        // Runs on every open request, even when the view has no sheet and opens nothing.
        OmegaEventTracker.reportTripCardView();
    }

    /**
     * 收起底部卡片
     */
    private void closeDrawer() {
        view.closeDrawer();
    }


    /**
     * 发送卡片开关状态
     */
    public void postDrawerState(final boolean isOpen) {
        // When called from expandDrawer or collapseDrawer, this carries the requested state and is
        // posted before the view's deferred change runs.
        EventBus.getDefault().post(new ToggleBox(isOpen));
    }

    /**
     * 卡片滑动回调
     */
    public interface OnDrawerSlideListener {
        void onSlide(float slideOffset);

        /**
         * Given the sheet's top in pixels from the view's behavior, only on layouts that run while
         * its stored top is still 0.
         */
        void onStateChanged(int y);
    }


    /**
     * 注册滑动监听
     */
    public void setOnDrawerSlideListener(OnDrawerSlideListener listener) {
        // The view drops the listener on detach when its parent group has layout params.
        view.setOnDrawerSlideListener(listener);
    }

    /**
     * 浮层折叠高度
     */
    private void setPeekHeight(int peekHeight) {
        view.setPeekHeight(peekHeight);
    }

    /**
     * 获取浮层折叠高度
     */
    private int getPeekHeight() {
        // 0 while the view has no sheet.
        return view.getPeekHeight();
    }


}
