/*
 * Connects the safety bubble view to the latest safety detail data and to analytics. updateBubble
 * hides the view for null data, skips a detail whose dataVersion matches the last one shown, and
 * otherwise hands the bubble list to the parent's showBubbles. The parent's callbacks arrive in
 * onBubbleSelected, onBubbleAction and onBubbleStarted. These report events through trackEvent,
 * then open a page, close the bubble or ask SafeToolkitRepository for fresh detail. A change from
 * not visible to visible goes through setBubbleVisibility, which posts a SafeBubbleRefreshEvent on
 * the default EventBus.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitConfig;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleRefreshEvent;
import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2;
import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2.BubbleAction;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;
import com.didiglobal.driver.common.router.Router;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.ExperimentConfigWrapper;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;
import com.didi.drouter.api.DRouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全气泡基类
 */
public class SafeBubbleBaseView extends SafeBubbleView {
    /**
     * Version of the detail last handed to showBubbles. It is reset to null when data is cleared,
     * so the next detail is shown even if its version repeats.
     */
    private String dataVersion;
    /**
     * Maps each bubble id to the NTP seconds of its last reported view, for always-report bubbles
     * only. It belongs to this view instance, so a new view starts with no history.
     */
    private final Map<Integer, Long> lastShownTimes = new HashMap<>();

    public SafeBubbleBaseView(Context context) {
        super(context);
        SFDetailBean latestDetail = SafeToolkitRepository.getLatestDetail();
        if (latestDetail == null) {
            setBubbleVisibility(View.INVISIBLE);
        } else {
            setBubbleVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBubbleSelected(BubbleInfo2 bubble) {
        if (bubble != null) {
            trackEvent("ibt_gd_safetybubble_ck", bubble.track);
        }
        if (SafeToolkitConfig.isCenterToggleEnabled()) {
            PageOpenerWrapper.getInstance().openPageWithParams(
                    getContext(),
                    "/jarvis_center_page",
                    SafetyToolkitApi.buildCommonParams()
            );
        } else {
            DRouter.build("unidriver://safeToolKit/menuPage").start(getContext());
        }
    }

    /**
     * 操作点击 0：主操作，1：次操作
     */
    @Override
    public void onBubbleAction(BubbleInfo2 bubble, int index) {
        if (bubble == null) {
            return;
        }
        // SafeBubbleSwitchView passes 0 from its right or bottom-left button and 1 from its
        // bottom-right button, so index picks the matching entry of buttons.
        BubbleAction bubbleAction = bubble.buttons.get(index);
        if (bubbleAction == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (bubble.track != null && !bubble.track.isEmpty()) {
            // The action's track is merged after the bubble's track, so on a shared key the
            // button's value wins.
            params.putAll(bubble.track);
        }
        if (bubbleAction.track != null && !bubbleAction.track.isEmpty()) {
            params.putAll(bubbleAction.track);
        }
        trackEvent("ibt_gd_safetybubble_btn_ck", params);
        if (!TextUtils.isEmpty(bubbleAction.action)) {
            // Matching is exact and case-sensitive: the close action spells safeToolkit, while the
            // menu action below spells safeToolKit.
            if (bubbleAction.action.equals("unidriver://safeToolkit/closeBubble")) {
                showDefaultBubble();
            } else {
                Router.open(getContext(), bubbleAction.action, bubble.pushId);
            }
            // Only the menu action skips the detail refresh. A close action, any other action or
            // an empty action still reaches requestDetail with the push id.
            if (bubbleAction.action.equals("unidriver://safeToolKit/menuPage")) {
                return;
            }
        }
        SafeToolkitRepository.requestDetail(bubble.pushId);
    }

    @Override
    public void onBubbleStarted(BubbleInfo2 bubble) {
        if (bubble == null) {
            return;
        }

        boolean shown = false;
        final int bubbleId = bubble.getBubbleId();

        // Limits always-report bubbles to one view event per id per hour. Seen at 1000 s, a start
        // at 4000 s is dropped (3000 < 3600), while one at 4600 s reports and stores 4600. The
        // stored time moves only when an event is sent.
        if (SafeToolkitConfig.shouldAlwaysReport(bubbleId)) {
            long ts = TimeUtils.getNtpTimeSeconds();
            if (this.lastShownTimes.containsKey(bubbleId) && (ts - this.lastShownTimes.get(bubbleId)) < 3600L) {
                return;
            }
            this.lastShownTimes.put(bubbleId, ts);
            shown = true;
        } else if (SafeToolkitConfig.shouldReportWithOid(bubbleId)) {
            // Otherwise the event is sent when the repository's driver id is non-null and differs
            // from the value saved in prefs under this bubble id. This method only reads that
            // pref.
            String driverId = SafeToolkitRepository.INSTANCE.getDriverId();
            String preOid = SafetyToolkitPrefs.getPreferences().getOmgReportOid(String.valueOf(bubbleId));
            if (driverId != null && !driverId.equals(preOid)) {
                shown = true;
            }
        }

        if (shown) {
            trackEvent("ibt_gd_safetybubble_view_sw", bubble.track);
        }
    }

    @Override
    public void onSwitchBubbleReady() {
        super.onSwitchBubbleReady();
    }

    @Override
    public void onPlainBubbleReady() {
        super.onPlainBubbleReady();
    }

    /**
     * 当数据更新的时候，更新气泡
     *
     * @param data 详情
     */
    public void updateBubble(SFDetailBean data) {
        if (data == null) {
            setBubbleVisibility(View.GONE);
            dataVersion = null;
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a detail with a null dataVersion is
        // skipped while the stored version is also null.
        if (TextUtils.equals(dataVersion, data.dataVersion)) {
            return;
        }
        setBubbleVisibility(View.VISIBLE);
        dataVersion = data.dataVersion;
        // The second argument is true only when bubbleCycle is 0. Visibility is set first, so any
        // refresh event is posted before the new bubbles are handed over.
        showBubbles(data.bubbles, data.bubbleCycle == 0);
    }

    /**
     * 埋点上报
     *
     * @param eventName 事件名称
     * @param extra     额外数据
     */
    public void trackEvent(String eventName, Map<String, Object> extra) {
        SFDetailBean detail = SafeToolkitRepository.getLatestDetail();
        if (detail == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        if (ExperimentConfigWrapper.getInstance().getParams() != null) {
            params.putAll(ExperimentConfigWrapper.getInstance().getParams());
        }

        // Layering order matters: experiment params first, then order id and status, then extra.
        // Keys in extra therefore override both earlier layers.
        params.put("order_id", detail.oid);
        params.put("order_status", detail.status);

        if (extra != null && !extra.isEmpty()) {
            params.putAll(extra);
        }
        OmegaSDKAdapter.trackEvent(eventName, params);
    }

    void setBubbleVisibility(int newVisibility) {
        int oldVisibility = getVisibility();
        setVisibility(newVisibility);
        // Reads the state back after setVisibility, so restartQueue runs only on a real change
        // into VISIBLE, not on VISIBLE to VISIBLE.
        if (oldVisibility != View.VISIBLE && getVisibility() == View.VISIBLE) {
            //如果新显示出来的，则重新显示图标
            restartQueue();
        }
    }

    /**
     * 发送刷新事件，重新开始气泡队列
     */
    public void restartQueue() {
        EventBus.getDefault().post(new SafeBubbleRefreshEvent());
    }
}
