/*
 * Keeps the safety toolkit's small persistent counters and flags in one named preference file,
 * reached through a lazily created singleton. It also reads and clears the bubble model held by
 * BubbleManager2. The counters limit prompts: the auto-stop-share hint shows while fewer than 3
 * records exist, and the recommendation text while its count stays below 5. The guide,
 * hidden-title and shared-once flags each start at a default and are only ever changed to the
 * opposite value.
 */
package com.didiglobal.driver.comp.safetoolkit;

import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;
import com.didichuxing.driver.sdk.storage.PreferenceStore;

public class SafetyToolkitPrefs extends PreferenceStore {
    private static SafetyToolkitPrefs instance;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static SafetyToolkitPrefs getPreferences() {
        if (instance == null)
            instance = new SafetyToolkitPrefs();
        return instance;
    }


    @Override
    protected String getPreferenceName() {
        return "im_config_preferences";
    }

    /**
     * 结束时自动停止共享的提示是否还需展示（最多 3 次）
     * @return 是否需要提示
     */
    public boolean shouldAutoStopShare() {
        // Compared against a record count, so the hint stops after three recordAutoStopShare
        // calls.
        return getInt2("sf_notic_end_off_auto_stop_share", 0) < 3;
    }

    /**
     * 自动结束共享次数加1
     */
    public void recordAutoStopShare() {
        // No cap here. Counts 0, 1 and 2 keep the hint on; from 3 onward shouldAutoStopShare
        // returns false, and further calls keep counting.
        int count = getInt2("sf_notic_end_off_auto_stop_share", 0);
        putIntAndApply("sf_notic_end_off_auto_stop_share", count + 1);
    }

    /**
     * 是否显示安全工具包的引导提示。
     */
    public boolean shouldShowGuide() {
        return getBoolean2("sf_show_safety_tool_kit_guide", true);
    }

    public void disableGuide() {
        putBooleanAndApply("sf_show_safety_tool_kit_guide", false);
    }

    /**
     * 推荐文案展示次数加1，最多记到 5 次
     */
    public void incrementRecommendCount() {
        int count = getInt2("sf_show_recommend_txt", 0);
        // Caps the count at 5. At 4 it writes 5; at 5 nothing is written, and shouldShowRecommend
        // stays false from then on.
        if (count < 5) {
            count += 1;
            putIntAndApply("sf_show_recommend_txt", count);
        }
    }

    /**
     * 是否展示推荐文案
     */
    public boolean shouldShowRecommend() {
        return getInt2("sf_show_recommend_txt", 0) < 5;
    }

    public boolean isNormalStatusTitleHidden() {
        return getBoolean2("sf_is_normal_status_hidden_title", false);
    }

    public void hideNormalStatusTitle() {
        // Writes only when the flag is not already set, skipping a redundant apply.
        if (!isNormalStatusTitleHidden()) {
            putBooleanAndApply("sf_is_normal_status_hidden_title", true);
        }
    }

    public boolean isSharedOnce() {
        return getBoolean2("sf_shared_once", false);
    }

    public void markSharedOnce() {
        if (!isSharedOnce()) {
            putBooleanAndApply("sf_shared_once", true);
        }
    }

    public String getMonitorTitle() {
        DBubbleButtonWrapper bubbleButtonWrapper = BubbleManager2.copyBubbleModel();
        DBubbleButtonData data = (bubbleButtonWrapper == null) ? null : bubbleButtonWrapper.getData();
        // Returns an empty string when there is no model, no data or no monitor bean. The title
        // itself may still be null.
        return (data == null || data.monitorBean == null) ? "" : data.monitorBean.title;
    }


    public void setRecordingOid(String oid) {
        putStringAndApply("pref_sf_recording_oid", oid);
    }

    public String getRecordingOid() {
        return getString2("pref_sf_recording_oid", "");
    }

    public String getOmgReportOid(String bubbleId) {
        // One key per bubble id. This class only reads these keys.
        return getString2("pref_sf_omg_report_oid_bubble_id_" + bubbleId, "");
    }

    public boolean hasBubbleData() {
        return BubbleManager2.copyBubbleModel() != null;
    }

    public void clearBubbleData() {
        BubbleManager2.setBubbleData((DBubbleButtonData) null);
    }

}
