/*
 * Shows the economy trip picker: a RecyclerView of order cards backed by one shared items list,
 * which the presenter fills through replace, append, insert and update calls while this activity
 * keeps the adapter notified with matching positions. Pull-down refresh and reaching the bottom
 * call back into the presenter for fresh or next pages. Grab results arrive through
 * updateOrderStatus, which copies status fields into the matching card and rolls other pending
 * cards back. Inserted new-order batches have their orderCount cleared by a main-looper message
 * five seconds later, unless a full replace came in between. Two banners announce new orders, a
 * floating sort bar follows the type of the first visible row, and exposure, exit and counter
 * events go out through the trackers.
 */
package com.didi.gsui.economy.trippicker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.economy.TripPickerTracker;
import com.didi.gsui.economy.trippicker.item.QuickSwitchItem;
import com.didi.gsui.economy.trippicker.item.SortWayItem;
import com.didi.gsui.economy.trippicker.item.SwitchItemWrapper;
import com.didi.gsui.economy.trippicker.item.ToggleItem;
import com.didi.gsui.economy.trippicker.item.TipsItemWrapper;
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager;
import com.didi.gsui.economy.trippicker.manager.TripPickerManager;
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse;
import com.didi.gsui.economy.trippicker.model.SortWayModel;
import com.didi.gsui.economy.trippicker.presenter.TripPickerPresenter;
import com.didi.gsui.economy.trippicker.view.OrderItemDecoration;
import com.didi.gsui.economy.trippicker.view.TripPickerItemAnimator;
import com.didi.gsui.economy.trippicker.touch.TouchManagerHelper;
import com.didi.gsui.economy.trippicker.config.apollo.TouchReportSwitch;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.BackgroundDrawable;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.viewstate.ViewColorFilter;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.config.ServerConfig;
import com.didiglobal.driver.core.support.model.EconomyInfoModel;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.order.filter.FilterSwitch;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.proxy.AvailabilityProxy;
import com.didiglobal.ui.text.GlobalTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import me.xsfdev.easyadapterlib.AdapterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Economy Trip Picker (orders list).
 */
public class TripPickerActivity extends RawActivity implements FilterSwitch {

    /**
     * Static and shared across instances; onCreate zeroes it and onDestroy sends it with the exit
     * event, together with exposeCount.
     */
    public static int clickCount;
    /** 曝光 */
    public static int exposeCount;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Elapsed-clock time taken in onCreate; onDestroy subtracts it to report how long the list was
     * open.
     */
    private long openTime;
    /** 退出的方式 0(默认) 1(点击返回键) */
    private int exitType;
    private RecyclerView recyclerView;
    private TripPickerAdapter adapter;

    private  TextView listTips;

    private TextView titleText;
    private ImageView backButton;

    /** 列表头部信息（排序方式） */
    private TextView filterText;
    private ImageView filterImg;
    private View operateLayout;

    /** 浮层 */
    private View itemOperate;

    private View loadingLayout;

    private LinearLayout titleBarLayout;

    private TripPickerPresenter presenter;

    /**
     * Last state seen by the refresh listener; updateFloatingBar keeps the sort bar hidden while
     * this is PullDownToRefresh and position 0 is checked.
     */
    private RefreshState refreshState ;
    /**
     * Time of the last immediate bargain-card repaint in updateOrderStatus; 0 means none yet, so
     * the first update is never delayed.
     */
    private long lastGrabTime = 0L ;

    private LinearLayout newOrdersLayout;

    private LinearLayout newOrdersLayoutV2;
    private TextView newOrdersText;
    private GlobalTextView newOrdersTipText;
    private ProgressBar newOrdersProgress;

    /**
     * The one list instance read by the adapter and the item decoration; every change below is
     * followed by a matching notify call so positions stay in step.
     */
    private final List<AdapterItem> items = new ArrayList<>();

    /** Batches of inserted new order items, reset after a delay. */
    private final List<List<TipsItemWrapper>> pendingBatches = new ArrayList<>();
    /** Flag set when list has been fully replaced, clears all pending batches. */
    private boolean isListReplaced = false;

    /** Paused state - when true, loading new orders is deferred */
    private boolean isPaused = false;

    /** Dirty flag - when true, filter change was deferred due to paused state */
    private boolean hasPendingFilter = false;

    /**
     * Kept as a single instance so removeCallbacks in showEconomyTip can cancel a hide posted
     * earlier before posting a new one.
     */
    private final Runnable hideEconomyTipRunnable = this::hideEconomyTip;

    /** Current filter keyword */
    private String filterKeyword = "";

    private final int resetMessageWhat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base activity's title bar; this layout provides its own titleBarLayout.
        showTitleBar = false;
        setContentView(R.layout.activity_trip_picker);

        // Views and listeners are set up before the presenter exists; the listeners read the
        // presenter field only when they are invoked.
        initViews();
        presenter = new TripPickerPresenter(this);
        openTime = TimeUtils.elapsedTimeMillis();

        // Sets the static pull type before any exposure event reads it through getSourceType.
        handleIntent(getIntent());

        ImConfigPreferences.getInstance().setShowTripPickerGuide(false);

        TripPickerManager.INSTANCE.resetBargaining();

        // The counters are static, so they are zeroed for each new screen.
        clickCount = 0;
        exposeCount = 0;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance only updates the pull type; the current list is left as it is.
        handleIntent(intent);
    }

    public void showTip(boolean isShow, String message) {
        LoadingManager.getInstance().showWithMessage(this,isShow,message);
    }

    /**
     * A null intent, missing extras or a missing key all leave source at -1, and the value is
     * stored in the presenter's companion so later exposure events carry it.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        int source = -1;
        if(bundle != null){
            source = bundle.getInt("source_trip_picker", -1);
        }
        TripPickerPresenter.Companion.setPullType(source);
    }
    private void initViews() {

        // Each bindAction call pairs a view with the actions to apply in dark mode.
        DarkModeManager.INSTANCE.bindAction(
                findViewById(R.id.trip_picker_layout), new BackgroundColor(findViewById(R.id.trip_picker_layout),  Color.parseColor("#141414")), true);

        // The decoration gets the same list instance as the adapter, so both see every change made
        // in this class.
        OrderItemDecoration itemDecoration = new OrderItemDecoration(items);
        itemDecoration.setDivider(SystemUtil2.getDrawableCompat(R.drawable.bg_trip_picker_item_divider));

        newOrdersLayout = (LinearLayout) findViewById(R.id.trip_picker_new_orders_layout);
        newOrdersTipText = (GlobalTextView) findViewById(R.id.trip_picker_new_orders_tip_tv);
        newOrdersTipText.setFontStyle(32);

        newOrdersLayoutV2 = (LinearLayout) findViewById(R.id.trip_picker_new_orders_layout_v2);
        newOrdersText = (TextView) findViewById(R.id.trip_picker_new_orders);
        newOrdersProgress = (ProgressBar) findViewById(R.id.trip_picker_new_orders_progress_bar);
        // The custom ViewAction sets a color filter on the progress drawable in apply, and in
        // revert sets that drawable back as the progress bar's indeterminate drawable.
        DarkModeManager.INSTANCE.bindAction(newOrdersLayout, DarkModeManager.combine( Arrays.asList(new BackgroundDrawable(newOrdersLayout, getDrawable(R.drawable.bg_trip_picker_new_order_push_dark)),
                new TextColor(newOrdersText, getColor(R.color.driver_color_underline_dark )), new DarkModeManager.ViewAction() {
            @Override public void apply() {
                getDrawable(R.drawable.progressbar_trip_picker_new_order_coming).setColorFilter(getColor(R.color.driver_color_underline_dark), PorterDuff.Mode.SRC_ATOP);
            }

            @Override public void revert() {
                newOrdersProgress.setIndeterminateDrawable(getDrawable(R.drawable.progressbar_trip_picker_new_order_coming));
            }
        })), true);
        listTips = (TextView) findViewById(R.id.trip_picker_item_list_tips);
        filterText = (TextView) findViewById(R.id.trip_picker_item_filter);
        filterImg = (ImageView) findViewById(R.id.trip_picker_item_filter_img);
        operateLayout = findViewById(R.id.trip_picker_operate_layout);
        DarkModeManager.INSTANCE.bindAction(operateLayout, DarkModeManager.combine( Arrays.asList(
                new BackgroundColor(operateLayout, Color.parseColor("#141414")),
                new TextColor(filterText, getColor(R.color.driver_color_common_medium_gray )),
                new TextColor(listTips, getColor(R.color.driver_color_common_medium_gray )),
                new ViewColorFilter(filterImg, getColor(R.color.driver_color_common_medium_gray ))
        )), true);
        itemOperate = findViewById(R.id.trip_picker_item_operate);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.trip_picker_refresh_layout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.trip_picker_recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new TripPickerItemAnimator());
        adapter = new TripPickerAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The scroll listener drives exposure reports, automatic paging, the V2 banner and the
        // floating sort bar.
        recyclerView.addOnScrollListener(scrollListener);

        loadingLayout = findViewById(R.id.trip_picker_loading_layout);
        DarkModeManager.INSTANCE.bindAction(loadingLayout, DarkModeManager.combine(Arrays.asList(
                new BackgroundColor(loadingLayout, Color.parseColor("#141414")),
                new TextColor((TextView)findViewById(R.id.loading_text), getColor(R.color.driver_color_common_medium_black))
        )), true);
        titleBarLayout = (LinearLayout) findViewById(R.id.trip_picker_title_bar_layout);
        titleText = (TextView) findViewById(R.id.trip_center_title);
        backButton = (ImageView) findViewById(R.id.back_button);
        DarkModeManager.INSTANCE.bindAction(titleBarLayout, DarkModeManager.combine(Arrays.asList(
                new BackgroundColor(titleBarLayout, getColor(R.color.driver_color_common_bold_black)),
                new TextColor(titleText, getColor(R.color.driver_color_common_light_gray)),
                new ViewColorFilter(backButton, getColor(R.color.driver_color_common_light_gray)),
                new BackgroundColor(findViewById(R.id.trip_picker_title_bar_line), Color.parseColor("#141414"))
        )), true);


        // Both pull gestures start disabled; replaceOrders, replaceAllOrders and appendOrders
        // switch them from their arguments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                TripPickerTracker.trackRefreshDownShow();
                presenter.refreshOrders();
                // The economy banner is hidden as soon as a pull-down refresh starts.
                newOrdersLayout.setVisibility(View.GONE);
            }

            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                TripPickerTracker.trackRefreshUpShow();
                presenter.loadNextPage();
            }

            @Override public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                super.onStateChanged(refreshLayout, oldState, newState);
                refreshState = newState ;
                // The sort bar hides while pulling down and is re-evaluated against position 0
                // when the layout settles back to None.
                if (newState == RefreshState.PullDownToRefresh ) {
                    operateLayout.setVisibility(View.INVISIBLE);
                } else if (newState == RefreshState.None){
                    updateFloatingBar(0);
                }

            }
        });

        backButton.setOnClickListener(this::onBackClick);
        // Needs titleBarLayout, which is found above, because the placeholder is inserted into it.
        applyStatusBarPadding();
        filterText.setOnClickListener(this::onFilterClick);
        filterImg.setOnClickListener(this::onFilterImgClick);
    }

    private void onBackClick(View view) {
        // Exit type 1 makes onDestroy report a back exit.
        exitType =1;
        finish();
    }

    private void onFilterClick(View view) {
        // The filter label and its icon open the same sort popup, anchored on the itemOperate
        // overlay.
        presenter.showSortPopup(itemOperate);
    }

    private void onFilterImgClick(View view) {
        presenter.showSortPopup(itemOperate);
    }

    public void showTitleCount(int count) {
        // The count only gates the update: zero or negative leaves the title unchanged, and any
        // positive value sets the same fixed string.
        if (count <= 0) {
            return;
        }
        titleText.setText(TextUtil.getString(R.string.GDriver_car_List_Hall_LDam));
    }

    /**
     * 在标题栏顶部插入状态栏高度的占位View。
     */
    private void applyStatusBarPadding() {
        // Below API 19 no placeholder is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = 0;
        int resId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimension is not found, resId is 0 and a zero-height placeholder is
        // still inserted.
        if (resId > 0) {
            statusBarHeight = getResources()
                    .getDimensionPixelSize(resId);
        }
        View placeholder = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        placeholder.setLayoutParams(params);
        // Index 0 puts the spacer above every existing child of the title bar.
        titleBarLayout.addView(placeholder, 0);
    }

    /**
     * Replace the full list (refresh path).
     */
    public void replaceOrders(List<AdapterItem> items, boolean enableRefresh, boolean enableLoadMore) {
        // Ends any refresh spinner first, then swaps the whole list.
        refreshLayout.finishRefresh();
        refreshLayout.setEnableRefresh(!enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);

        this.items.clear();
        // Setting the flag makes the next delayed reset discard pending batches instead of
        // searching a list the batch cards may no longer be in.
        isListReplaced = true;
        this.items.addAll(items);
        this.adapter.notifyDataSetChanged();
    }

    public void replaceAllOrders(List<AdapterItem> items) {
        // Same swap as replaceOrders, but both pull gestures end up disabled whatever the content.
        refreshLayout.finishRefresh();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        this.items.clear();
        isListReplaced = true;
        this.items.addAll(items);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Insert new order items before the first item of view type 7.
     */
    public void insertNewOrders(List<TipsItemWrapper> items, String hintText) {
        // Nothing happens on an empty current list or an empty batch. Example: with [sort header,
        // order, type 7, type 7] and a two-item batch, pos is 2 and positions 2 and 3 are
        // announced as inserted.
        if(this.items.size() > 0 && items.size() > 0) {
            int pos = -1;
            for(int i = 0; i < this.items.size(); i++) {
                if(this.items.get(i).getViewType() == 7){
                    pos = i;
                    break;
                }
            }

            // The hint text changes even when no type 7 row exists and the batch is then dropped.
            if (!TextUtils.isEmpty(hintText)) {
                newOrdersTipText.setText(hintText);
            }
            if(pos != -1) {
                this.items.addAll(pos, items);
                adapter.notifyItemRangeInserted(pos, items.size());
                // The batch is recorded so resetNewOrderStatus can find these cards, and clearing
                // isListReplaced re-arms that search.
                pendingBatches.add(items);
                isListReplaced = false;
                // Each insert posts its own message; the first to fire handles batch 0 and clears
                // all batches, so later messages find nothing unless another insert happened in
                // between.
                handler.sendEmptyMessageDelayed(1, 5000L);
            }

        }
    }
    /**
     * Main-looper handler: what 1 messages trigger the delayed new-order reset, showEconomyTip
     * posts its hide runnable here, and onDestroy clears both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                resetNewOrderStatus();

            }
        }
    };

    /**
     * Reset orderCount of the items inserted in the first pending batch, then clear all batches.
     */
    private void resetNewOrderStatus() {
        // A full replace since the insert means the batch cards may be gone, so only the
        // bookkeeping is cleared.
        if (isListReplaced) {
            pendingBatches.clear();
            return;
        }
        // Only batch 0 is matched by order_id against every TipsItemWrapper row: orderCount drops
        // to 0 and that row is rebound. The inner break stops at the first match per id, and a
        // batch card no longer in the list is passed over.
        if (pendingBatches.size() > 0) {
            List<TipsItemWrapper> batch = pendingBatches.get(0);
            for (int i = 0; i < batch.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    String orderId = batch.get(i).getOrderCard().order_id;
                    AdapterItem item = items.get(j);
                    if (item instanceof TipsItemWrapper) {
                        NPullOrdersResponse.OrderCard orderCard = ((TipsItemWrapper) item).getOrderCard();
                        if (orderCard.order_id.equals(orderId)) {
                            orderCard.orderCount = 0;
                            adapter.notifyItemChanged(j);
                            break;
                        }
                    }
                }
            }
            pendingBatches.clear();
        }
    }

    /**
     * Append items (paging), dropping a trailing ToggleItem first.
     */
    public void appendOrders(List<AdapterItem> items, boolean hasMore) {
        // Stops the load-more spinner and lets hasMore decide whether pull-up stays on.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(hasMore);

        // A trailing ToggleItem is removed so it does not end up between the old and new pages.
        if (!this.items.isEmpty() && this.items.get(this.items.size() - 1) instanceof ToggleItem) {
            this.items.remove(this.items.size() - 1);
        }
        this.items.addAll(items);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Refresh sort displays (top bar + sort header).
     */
    public void updateSortHeader(SortWayModel sortWayModel) {
        // The filter label prefers defaultSort's key, falls back to the first sortList entry, and
        // keeps its old text when both are absent.
        listTips.setText(sortWayModel.name);


        List<NPullOrdersResponse.SortData> sortList = sortWayModel.sortList;
        NPullOrdersResponse.SortData selectedSort = sortWayModel.defaultSort;

        if (selectedSort != null) {

            filterText.setText(sortWayModel.defaultSort.key);
        } else if (sortList != null && !sortList.isEmpty()) {
            filterText.setText(sortList.get(0).key);
        }

        // Only the first SortWayItem receives the new model and is rebound.
        for (int i = 0, size = items.size(); i < size; i++) {
            AdapterItem adapterItem = items.get(i);
            if (adapterItem instanceof SortWayItem) {
                ((SortWayItem) adapterItem).setSortWay(sortWayModel);
                adapter.notifyItemChanged(i);
                break;
            }
        }


    }



    /**
     * Update value of the quick-switch item.
     */
    public void updateQuickSwitch(int status) {
        // Writes status into the first QuickSwitchItem's data; that row is rebound even when its
        // QuickSwitch is null.
        for (int i = 0, size = items.size(); i < size; i++) {
            AdapterItem adapterItem = items.get(i);
            if (adapterItem instanceof QuickSwitchItem) {
                NPullOrdersResponse.QuickSwitch quickSwitch = ((QuickSwitchItem) adapterItem).getQuickSwitch();
                if (quickSwitch != null) {
                    quickSwitch.value = status;
                }
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void showLoading() {
        // Hides list, sort bar and economy banner behind the loading view; onDismiss restores only
        // the list, leaving the sort bar to the scroll and refresh callbacks.
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.INVISIBLE);
        newOrdersLayout.setVisibility(View.GONE);
    }

    public void onDismiss() {
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void removeLoadMoreItem() {
        // Removes only the first view type 2 row; the loop stops right after the removal, so the
        // shifted indices are never read.
        int len = items == null ? 0 : items.size();
        for (int i = 0; i < len; i++) {
            if (items.get(i).getViewType() == 2) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }

        }
    }

    public void removeRetryItem() {
        // Same single-removal pattern as removeLoadMoreItem, for the first view type 6 row.
        int len = items == null ? 0 : items.size();
        for (int i = 0; i < len; i++) {
            if (items.get(i).getViewType() == 6) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }

        }
    }

    public void updateOrderStatus(NPullOrdersResponse.OrderItem grabResult) {
         // Walks the items in order for both card kinds. A card whose order_id matches is updated
         // only when its orderIndex differs from the new status and is not 4, 5 or 9, and the
         // method then returns without visiting later cards. Every card visited without a match,
         // or every card when grabResult or its order_id is null, goes through the reset helpers.
         for (int i = 0, size = items.size(); i < size; i++) {
            AdapterItem adapterItem = items.get(i);
            if (adapterItem instanceof SwitchItemWrapper) {
                NPullOrdersResponse.OrderItem orderItem = ((SwitchItemWrapper) adapterItem).getOrderItem();
                if(grabResult!=null&& grabResult.order_id!=null) {
                    if (grabResult.order_id.equals(orderItem.order_id)) {
                        if (orderItem.orderIndex != grabResult.status&&orderItem.orderIndex!=4
                                &&orderItem.orderIndex!=5
                                &&orderItem.orderIndex!=9) {

                            // Status 0 and 100 are not tracked as a status switch.
                            if (grabResult.status!=0 && grabResult.status!=100) {
                                TripPickerTracker.trackOrderStatusSwitch(grabResult.status,grabResult.order_id);
                            }

                            // Status fields are copied before the rebind; orderIndex is set
                            // afterwards and is what the next call compares against.
                            copyOrderFields(orderItem, grabResult);
                            adapter.notifyItemChanged(i);
                            orderItem.orderIndex = grabResult.status;
                            return;
                        }


                    } else {
                        resetPendingOrder(i, orderItem);
                    }
                }  else {
                    resetPendingOrder(i, orderItem);
                }

            } else if(adapterItem instanceof TipsItemWrapper){
                NPullOrdersResponse.OrderCard orderItemNew = ((TipsItemWrapper) adapterItem).getOrderCard();
                if(grabResult!=null&& grabResult.order_id!=null) {
                    if (grabResult.order_id.equals(orderItemNew.order_id)) {
                        if (orderItemNew.orderIndex != grabResult.status&&orderItemNew.orderIndex!=4
                                &&orderItemNew.orderIndex!=5
                                &&orderItemNew.orderIndex!=9) {

                            if (grabResult.status!=0 && grabResult.status!=100) {
                                TripPickerTracker.trackOrderStatusSwitch(grabResult.status,grabResult.order_id);
                            }
                            DriverLogger.getInstance().log("vava_tag","orderItemNew.lastStatus : "+orderItemNew.orderIndex +" ,grabResult.status : "+grabResult.status);
                            copyGrabResult(orderItemNew, grabResult);

                            // 两次更新间隔小于800ms时，延迟800ms再刷新
                            long current = TimeUtils.getCurrentTimeMicros();
                            // A lastGrabTime of 0 skips the check. Example: a repaint at T and a
                            // new result at T+300 on the same clock move the rebind and the
                            // orderIndex update into a task posted 800 later, and the method
                            // returns.
                            if(lastGrabTime!=0&&current-lastGrabTime<800){
                                final int position = i ;
                                ThreadUtil.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        adapter.notifyItemChanged(position);
                                        orderItemNew.orderIndex = grabResult.status;
                                        lastGrabTime = TimeUtils.getCurrentTimeMicros();
                                    }
                                },800L);
                                DriverLogger.getInstance().log("vava_tag","时间间隔太短");
                                return;
                            }
                            // Stamped before the immediate rebind so a following result within the
                            // window is deferred.
                            lastGrabTime = TimeUtils.getCurrentTimeMicros() ;
                            adapter.notifyItemChanged(i);
                            orderItemNew.orderIndex = grabResult.status;
                            return;

                        }


                    } else {
                        resetPendingBargainOrder(i, orderItemNew);
                    }
                }else {
                    resetPendingBargainOrder(i, orderItemNew);
                }

             }
        }

    }

    /**
     * 标记某个订单当前选中的状态
     * @param pos
     */
    public void markOrderChecked(int pos){
        int len = items.size();
        // Out-of-range positions such as -1 or len are ignored.
        if (pos < 0 || pos > len - 1) {
            return;
        }
        AdapterItem adapterItem = items.get(pos);
        if (adapterItem instanceof SwitchItemWrapper) {
            NPullOrdersResponse.OrderItem orderItem = ((SwitchItemWrapper) adapterItem).getOrderItem();
            // Only cards in status 0 can be marked selected; any other status leaves the row
            // untouched.
            if(orderItem.status != 0){
                return;
            }
            orderItem.selected  = true;
            adapter.notifyItemChanged(pos);
        }else if (adapterItem instanceof TipsItemWrapper){
            NPullOrdersResponse.OrderCard orderCard = ((TipsItemWrapper)adapterItem).getOrderCard();
            if(orderCard.status != 0){
                return;
            }
            orderCard.selected  = true;
            adapter.notifyItemChanged(pos);

        }
    }


    /**
     * Reset an order in status 1 back to 0 unless it is among the grabbed order ids.
     */
    private void resetPendingOrder(int i , NPullOrdersResponse.OrderItem orderItem){
        // Ids in GrabOrderQueryManager's grabbed set keep status 1; other status 1 cards return to
        // 0 and are rebound.
        if(orderItem.status == 1 && !GrabOrderQueryManager.INSTANCE.getGrabbedOrderIds().contains(orderItem.order_id)) {
            orderItem.status = 0;
            adapter.notifyItemChanged(i);
            // orderIndex is zeroed too, so a later non-zero grab result for this card passes the
            // inequality check in updateOrderStatus.
            orderItem.orderIndex = 0;
        }
    }


    private void resetPendingBargainOrder(int i , NPullOrdersResponse.OrderCard orderCard){
        // Same rule as resetPendingOrder, applied to the OrderCard held by a TipsItemWrapper.
        if(orderCard.status == 1 && !GrabOrderQueryManager.INSTANCE.getGrabbedOrderIds().contains(orderCard.order_id)) {
            orderCard.status = 0;
            adapter.notifyItemChanged(i);
            orderCard.orderIndex = 0;
        }
    }

    /**
     * 拷贝抢单结果的状态字段到 orderItem
     */
    public void copyOrderFields(NPullOrdersResponse.OrderItem orderItem, NPullOrdersResponse.OrderItem grabResult) {
        // orderIndex is not copied; updateOrderStatus sets it after requesting the rebind.
        orderItem.status = grabResult.status;
        orderItem.content = grabResult.content;
        orderItem.count_down_timestamp = grabResult.count_down_timestamp;
        orderItem.current_timestamp = grabResult.current_timestamp;
        orderItem.show_count_down = grabResult.show_count_down;

    }



    /**
     * 拷贝抢单结果的状态字段到 orderCard
     */
    public void copyGrabResult(NPullOrdersResponse.OrderCard orderCard, NPullOrdersResponse.OrderItem grabResult) {
        // Same five fields as copyOrderFields, copied from an OrderItem result onto an OrderCard.
        orderCard.status = grabResult.status;
        orderCard.content = grabResult.content;
        orderCard.count_down_timestamp = grabResult.count_down_timestamp;
        orderCard.current_timestamp = grabResult.current_timestamp;
        orderCard.show_count_down = grabResult.show_count_down;

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is reported once the list comes to rest.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                reportExposure();
            }
            // At the bottom edge with more pages, the next page loads, unless a trailing
            // ToggleItem ends the list.
            if(!recyclerView.canScrollVertically(1) &&  presenter.hasMore()){
                if(!items.isEmpty() && items.get(items.size()-1) instanceof ToggleItem){
                    return ;
                }
                presenter.loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // An empty list has nothing to report or position.
            if(items.isEmpty()){
                return;
            }
            // onScrolled also arrives while idle after layout changes or direct jumps, so exposure
            // is reported for those too.
            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                reportExposure();
            }
            // The V2 new-orders banner is dismissed once the top of the list is visible.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                newOrdersLayoutV2.setVisibility(View.GONE);
            }
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // The position can be NO_POSITION; updateFloatingBar ignores any position outside the
            // list.
            updateFloatingBar(firstVisibleItemPosition);
        }

        /**
         * 曝光场景上报
         */
        private void reportExposure() {
            // Reports every visible row each time it runs, so the same card can be reported more
            // than once.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if(firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    // Guards against a visible range that runs past the end of the items list.
                    if(i < items.size()) {
                        AdapterItem item = items.get(i);
                        int exposureShowPrice = 0;
                        // Regular cards: the price flag is 1 only when newPriceText is non-empty,
                        // and a bargain show is reported when isShowBargainButton is 1.
                        if (item.getViewType() == 0) {
                            if (item instanceof SwitchItemWrapper) {
                                NPullOrdersResponse.OrderItem switchItem = (NPullOrdersResponse.OrderItem)item.getData();
                                if(switchItem != null && adapter != null) {
                                    if(switchItem.newPriceInfo != null && !StringUtils.isEmpty(switchItem.newPriceInfo.newPriceText)){
                                        exposureShowPrice = 1;
                                    }
                                    if(switchItem .isShowBargainButton == 1){
                                        AnalysisReporter2.getInstance().reportBargainShow(switchItem.order_id, "trippicker");
                                    }
                                    // The position sent is adapter.toDataPosition(i), not the raw
                                    // row index.
                                    TripPickerTracker.trackTripShow(switchItem.order_id,
                                            adapter.toDataPosition(i),
                                            "",
                                            exposureShowPrice,switchItem.is_new_order,switchItem.status,getSourceType());
                                }
                            }
                        } else if (item.getViewType() == 7 && item instanceof TipsItemWrapper) {
                            NPullOrdersResponse.OrderCard tipItem = (NPullOrdersResponse.OrderCard) item.getData();
                            if (tipItem != null && adapter != null) {

                                if(tipItem.striveBtn != null && tipItem.striveBtn.bargainingOptions != null && tipItem.striveBtn.bargainingOptions.size() > 0){
                                    AnalysisReporter2.getInstance().reportBargainShow(tipItem.order_id, "trippicker");
                                }
                                TripPickerTracker.trackTripShow(tipItem.order_id,
                                        adapter.toDataPosition(i),
                                        "",
                                        0,tipItem.is_new_order,
                                        tipItem.status,getSourceType());
                            }
                        }
                    }
                }
            }
        }
    };





    public void applyFilter(String keyword) {
        // The keyword is stored for loadNewOrdersBanner.
        this.filterKeyword = keyword;
        // With no view type 3 row, a banner pull runs now or, while paused, is deferred by flag
        // until setPaused(false); with one present, the whole list refreshes and a click event is
        // tracked.
        if (!hasNewOrderItem()){
            if (!isPaused) {
                loadNewOrdersBanner();
            } else {
                hasPendingFilter = true;
            }
        } else {
            presenter.refreshOrders();
            OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_new_order_ck");
        }
    }

    public void showEconomyTip(EconomyInfoModel item) {
        // Sessions keyed v2 use the other banner, so this one is never shown for them.
        if ("v2".equals(presenter.getSessionKey())) {
            return;
        }

        // A null item or empty content leaves the banner as it is.
        if(item != null && !TextUtils.isEmpty(item.content)){
            newOrdersLayout.setVisibility(View.VISIBLE);
            newOrdersText.setText(item.content);
            DarkModeManager.INSTANCE.bindAction(newOrdersText, new TextColor(newOrdersText, getColor(R.color.driver_color_underline_dark)), true);
            newOrdersText.setOnClickListener(this::onEconomyTipClick);
            // Showing it again restarts the 300000 ms auto-hide instead of stacking a second hide.
            handler.removeCallbacks(hideEconomyTipRunnable);
            handler.postDelayed(hideEconomyTipRunnable, 300000L);
        }
    }

    private void onEconomyTipClick(View view) {
        // Tapping the banner refreshes the list, tracks the click event and hides the banner.
        presenter.refreshOrders();
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_new_order_ck");
        newOrdersLayout.setVisibility(View.GONE);
    }

    /**
     * Runs from the runnable posted in showEconomyTip and tracks its own event on hiding.
     */
    private void hideEconomyTip() {
        newOrdersLayout.setVisibility(View.GONE);
        OmegaSDKAdapter.trackEvent("ibt_gd_triptickerlist_new_order_sw");
    }

    public boolean hasNewOrderItem(){
        // True when any row has view type 3; the size check only skips the loop on an empty list.
        if(items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).getViewType() == 3){
                    return true ;
                }
            }
        }

        return false;

    }

    private void showNewOrdersBanner() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // No banner when the top row is already visible; otherwise it is shown, tracked and given
        // a click handler that scrolls to the top.
        if (firstVisibleItemPosition == 0) {
            return;
        }
        newOrdersLayoutV2.setVisibility(View.VISIBLE);
        TripPickerTracker.trackNewTripToastShow();
        newOrdersLayoutV2.setOnClickListener(this::onNewOrdersBarClick);

    }


    private void onNewOrdersBarClick(View view) {
        // The smooth scroll alone would hide the banner through onScrolled once position 0
        // appears; hiding it here makes it go at once.
        recyclerView.smoothScrollToPosition(0);
        newOrdersLayoutV2.setVisibility(View.GONE);
        TripPickerTracker.trackNewTripToastClick();
    }


    /**
     * Set paused state. When resuming, if filter was deferred, load it now.
     */
    public void setPaused(boolean paused) {
        this.isPaused = paused;
        // Only a switch to unpaused with a deferred filter triggers a load, and the flag is
        // cleared first so it runs once.
        if (!paused && hasPendingFilter) {
            hasPendingFilter = false;
            loadNewOrdersBanner();
        }
    }

    private void loadNewOrdersBanner() {
        // Only v2 sessions pull with the stored keyword and show the V2 banner; other sessions
        // ignore the request.
        if (!"v2".equals(presenter.getSessionKey())) {
            return;
        }
        presenter.pullOrders(filterKeyword);
        showNewOrdersBanner();
    }

    /**
    * 根据列表首个可见条目的类型显示或隐藏排序栏
    */
    private void updateFloatingBar(int posAdapter){

        // Example: a first visible row of type 0, 1 or 7 shows the sort bar and a type 2 row hides
        // it; -1 or an index past the end leaves it unchanged.
        if (refreshState == RefreshState.PullDownToRefresh  && posAdapter == 0){
            operateLayout.setVisibility(View.INVISIBLE);
        } else{
            if(posAdapter >= 0 && posAdapter <items.size()){
                AdapterItem item = items.get(posAdapter);
                if(item.getViewType() == 0 || item.getViewType() == 1  || item.getViewType() == 7){
                    operateLayout.setVisibility(View.VISIBLE);

                }else{
                    operateLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private int getSourceType(){
        TripPickerPresenter p = presenter;
        // The pull type is static in the presenter's companion; -1 is returned only while
        // presenter is null.
        return p != null ? TripPickerPresenter.Companion.getPullType() : -1;
    }


    @Override
    protected boolean handleBackPress() {
        // System back is recorded the same way as the toolbar back button.
        exitType = 1;
        return super.handleBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // Drops pending reset messages and the economy-tip hide runnable so neither runs after
        // destroy.
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        // Duration uses the same elapsed clock as openTime; exitType stays 0 unless a back action
        // set it.
        TripPickerTracker.trackTripListExit(TimeUtils.elapsedTimeMillis() - openTime, exitType,clickCount,exposeCount);
        // Touch listeners are removed only when touch reporting is switched on.
        if (TouchReportSwitch.getInstance().isTouchReportEnabled()) {
            TouchManagerHelper.getInstance().removeAllTouchListeners();
        }
    }

    @Override
    public boolean isEnabled() {
        // The filter switch is on only when the server config value is exactly 1 and the
        // availability proxy reports available.
        return  ServerConfig.getInstance().getTripPickerFilterSwitch() == 1 && AvailabilityProxy.getInstance().isAvailable();
    }

    @Override
    protected boolean useLightTitleBar() {
        // Requests the light title bar style from RawActivity.
        return true;
    }
}
