/*
 * Holds driver-side settings in the im_config_preferences store, reached through one lazily
 * created instance from getEditor or getInstance. Accessors mostly read or write one key each.
 * Several keys append the driver id or SessionInfo's user id so that values stay separate per
 * account. Writes use put calls; clearUserData, clearSessionData and setDriverQueuePush also call
 * flush. Some values are stored as JSON and read back with fallbacks. The order-background notice
 * keeps a colon-joined history of days to cap how often it shows.
 */
package com.didiglobal.driver.preference;

import android.text.TextUtils;
import android.util.Pair;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.helper.DateUtils2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.online.ComfortStartOffInfo;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

public class DriverPreferences extends ImConfigPreferences {

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls share one object instead of each building its own.
     */
    public synchronized static DriverPreferences getEditor() {
        if (instance == null) {
            instance = new DriverPreferences();
        }
        return instance;
    }

    /**
     * Alias of getEditor, returning the same shared instance.
     */
    public static DriverPreferences getInstance() {
        return getEditor();
    }

    public String getToken() {
        return getUserToken();
    }

    /** The driver's name, as sign-in stores it in the driver info preferences. */
    public String getDriverName() {
        return com.didiglobal.driver.core.support.config.DriverInfoPreferences.getInstance().getString("driver_name", "");
    }

    /** When the car last went online (ms), as CarStatusManager2 records it; 0 before then. */
    public long getLastOnlineTime() {
        return getLong("last_online_time", 0L);
    }

    public void setLastOnlineTime(long value) {
        putLong("last_online_time", value);
    }

    public long getDayInfoTime() {
        return getLong("dayinfo_time", 0L);
    }

    public void setDayInfoTime(long value) {
        putLong("dayinfo_time", value);
    }

    public void setDayInfo(String value) {
        putString("day_info", value);
    }

    public void setNavOn(boolean value) {
        putBoolean("is_nav_on", value);
    }

    public void setLogEnable(int value) {
        putInt("log_enable", value);
    }

    /**
     * Clears the token and phone, sets the driver id to "0" rather than null, and zeroes the
     * unread count under SessionInfo's current user id, then flushes. With clearPush true it also
     * runs clearSessionData, which flushes a second time for its own keys.
     */
    public void clearUserData(boolean clearPush) {
        setUserToken(null);
        setDriverPhone(null);
        setDriverId("0");
        setUnreadMsgCountCached(0);
        setReceiveNewAnnounce(false);
        flush();
        if (clearPush) {
            DriverPreferences.getEditor().clearSessionData();
        }
    }

    /**
     * Resets per-session state. Note that log_enable goes back to 1, not 0, and setDnsPushIp(null)
     * also zeroes DNSPushTime.
     */
    public void clearSessionData() {
        setDayInfo(null);
        setDayInfoTime(0);
        setSignFlag(false);
        setDnsPushIp(null);
        setLogEnable(1);
        setNavOn(false);
        setOnlineStatus(false);
        flush();
    }

    /**
     * Stores the push IP together with a timestamp. A blank or null IP writes DNSPushTime as 0;
     * any other IP writes the value of TimeUtils.getCurrentTimeMicros.
     */
    public void setDnsPushIp(String ip) {
        putString("DNSPushIp", ip);
        if (TextUtil.isBlank(ip)) {
            putLong("DNSPushTime", 0L);
        } else {
            putLong("DNSPushTime", TimeUtils.getCurrentTimeMicros());
        }
    }

    public void setSignFlag(boolean signFlag) {
        putBoolean("sign_flag", signFlag);
    }

    public void setControlPanelModeButtonVisible(int visible) {
        putInt("control_pannel_mode_set_button_visible", visible);
    }

    public String applyEdits() {
        return getString("open_ride_brand", "");
    }

    public boolean isShowNewGuideView() {
        return getBoolean("is_show_new_guide_view", false);
    }

    public boolean isShowNewGuideViewV2() {
        return getBoolean("is_show_new_guide_view_v2", false);
    }

    public void setShowNewGuideViewV2(boolean bShow) {
        putBoolean("is_show_new_guide_view_v2", bShow);
    }

    public boolean hasShownMixHeatMapGuideView() {
        return getBoolean("has_shown_mix_heat_map_guide_view", false);
    }

    public void setHasShownMixHeatMapGuideView(boolean hasShow) {
        putBoolean("has_shown_mix_heat_map_guide_view", hasShow);
    }

    public boolean hasShownFleetPhoneGuideView() {
        return getBoolean("has_shown_fleet_phone_guide_view", false);
    }

    public void setHasShownFleetPhoneGuideView(boolean hasShow) {
        putBoolean("has_shown_fleet_phone_guide_view", hasShow);
    }

    public void setReceiveNewAnnounce(boolean receive) {
        putBoolean("is_receive_new_announce", receive);
    }

    /**
     * Writes the type and the message together and flushes right away, unlike most setters here.
     */
    public void setDriverQueuePush(final int type, final String msg) {
        putInt("home_page_driver_queue_push_type", type);
        putString("home_page_driver_queue_push_msg", msg);
        flush();
    }

    /**
     * Returns null unless a positive type and a non-blank message are both stored. An unset type
     * reads as -1, so before any save this yields null.
     */
    public Pair<Integer, String> getDriverQueuePush() {
        int type = getInt("home_page_driver_queue_push_type", -1);
        String msg = getString("home_page_driver_queue_push_msg", null);
        if (type > 0 && !TextUtil.isBlank(msg)) {
            return new Pair<>(type, msg);
        }
        return null;
    }

    /**
     * Generic boolean flag under a caller-chosen key; reads false when unset.
     */
    public boolean isFlagSet(String key) {
        return getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getMainTabCurrentIndex() {
        return getInt("main_tab_current_index", 0);
    }

    /**
     * Negative counts clamp to 0. The key is per SessionInfo user id; with no user id nothing is
     * written, and getUnreadMsgCount then returns 0.
     */
    public void setUnreadMsgCount(int count) {
        if (count < 0) {
            count = 0;
        }
        String driverId = SessionInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(driverId)) {
            putInt("local_driver_unread_msg_prefix" + driverId, count);
        }
    }

    /**
     * Same as setUnreadMsgCount, but staged with putInt, so it persists only at the next
     * flush.
     */
    public void setUnreadMsgCountCached(int count) {
        if (count < 0) {
            count = 0;
        }
        String driverId = SessionInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(driverId)) {
            putInt("local_driver_unread_msg_prefix" + driverId, count);
        }
    }

    public int getUnreadMsgCount() {
        String driverId = SessionInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(driverId)) {
            return getInt("local_driver_unread_msg_prefix" + driverId, 0);
        }
        return 0;
    }

    /**
     * Marks the guide under two per-driver keys, a plain one and one with a flutter. prefix.
     * isDriverSettingGuideShown reads only the plain key.
     */
    public void markDriverSettingGuideShown() {
        String did = getEditor().getDriverId();
        putBoolean("driver_setting_guide_shown_" + did, true);
        putBoolean("flutter.driver_setting_guide_showed_" + did, true);
    }

    public boolean isDriverSettingGuideShown() {
        String did = getEditor().getDriverId();
        return getBoolean("driver_setting_guide_shown_" + did, false);
    }

    public boolean isVoiceAssistanceEnabled() {
        return getBoolean("voice_assistance_setting", false);
    }

    public void setVoiceAssistanceEnabled(boolean isUsed) {
        putBoolean("voice_assistance_setting", isUsed);
    }

    /**
     * A null argument stores the JSON of a fresh ComfortStartOffInfo instead of clearing the key,
     * so the key is present after any call.
     */
    public void setComfortStartOffData(ComfortStartOffInfo countdown) {
        if (countdown == null) {
            countdown = new ComfortStartOffInfo();
        }
        String did = getEditor().getDriverId();
        putString("comfort_start_off_data_" + did, GsonProvider.getGson().toJson(countdown));
    }

    /**
     * Returns null when nothing is stored, when parsing throws, or when the parsed entry has no
     * countdown. An entry that is returned always has shown reset to false first.
     */
    public ComfortStartOffInfo getComfortStartOffData() {
        String did = getEditor().getDriverId();
        String str = getString("comfort_start_off_data_" + did, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ComfortStartOffInfo startOffCountdownEntity = GsonUtil.getGson().fromJson(str, ComfortStartOffInfo.class);
            if (startOffCountdownEntity.hasCountdown()) {
                startOffCountdownEntity.setShown(false);
                return startOffCountdownEntity;
            }
        } catch (Exception e) {
            // ignore error
        }
        return null;
    }

    public void setNewPersonalAccountShow(boolean isShow) {
        putBoolean("new_personal_account_show", isShow);
    }

    /**
     * True when at least 7 days separate the last mark and now; Math.abs makes a mark in the
     * future count the same way. With no mark, the stored 0 makes the gap huge, so the guide is
     * due.
     */
    public boolean isMainFloatViewGuideDue() {
        long lastShowTime = getLong("flag_main_float_view_guide_opt", 0L);
        return Math.abs(DateUtils2.daysBetween(lastShowTime, System.currentTimeMillis())) >= 7;
    }

    /** Set on sign-out, cleared when the signed-in session starts again. */
    public void setLoggedOut(boolean loggedOut) {
        putBoolean("logged_out", loggedOut);
    }

    public void markMainFloatViewGuide() {
        putLong("flag_main_float_view_guide_opt", System.currentTimeMillis());
    }

    /**
     * The stored value is days in yyyy-MM-dd form joined by colons, and it returns false if today
     * is already in it. Otherwise the number of recorded days is compared with the limit. For
     * example, three recorded days against the default 7 gives 3 < 7, so it returns true.
     */
    public boolean shouldShowOrderBackgroundNotice() {
        String today = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        String originalValue = getString("flag_order_background_notice", null);
        // if alread shown today.
        if (originalValue != null && originalValue.contains(today)) {
            return false;
        }
        int count = originalValue != null ? originalValue.split(":").length : 0;
        return count < getOrderBackgroundNoticeLimit();
    }

    /**
     * Appends today to the colon-joined history, or starts the history with today when none
     * exists. shouldShowOrderBackgroundNotice counts these entries.
     */
    public void recordOrderBackgroundNotice() {
        String today = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        String originalValue = getString("flag_order_background_notice", null);
        putString("flag_order_background_notice", (originalValue == null ? today : originalValue + ":" + today));
    }

    /**
     * Uses the notice param of the Apollo toggle when the toggle is present and enabled, with 7 as
     * the param default. Without the toggle it also returns 7.
     */
    private int getOrderBackgroundNoticeLimit() {
        ApolloExperiment experiment = ApolloSdk.getToggle("global_android_driver_order_bg_notice", true);
        if (experiment != null && experiment.isEnabled()) {
            return (Integer) experiment.getExperiment().getParam("notice", (Object) 7);
        }
        return 7;
    }

    public boolean isDriverStateDetectGuideShown() {
        return getBoolean("driver_state_detect_guide_shown", false);
    }

    // ============================= 热力图 START =================================

    public boolean isUsingMixHeatMap() {
        return getBoolean("global_driver_is_using_mix_heat_map", false);
    }

    public void setUsingMixHeatMap(boolean usingMixHeatMap) {
        putBoolean("global_driver_is_using_mix_heat_map", usingMixHeatMap);
    }

    /**
     * Per-driver config. Missing, unparseable or invalid JSON all fall back to
     * HeatMapInfo.getDefault, so this getter itself never returns null.
     */
    public DIndexInfoData.HeatMapInfo getLastHeatMapConfig() {
        String heatMapConfig = getString("global_driver_d_index_last_heat_map_config_" + getDriverId(), null);
        if (TextUtils.isEmpty(heatMapConfig)) {
            return DIndexInfoData.HeatMapInfo.getDefault();
        }
        try {
            DIndexInfoData.HeatMapInfo info = GsonUtil.getGson().fromJson(heatMapConfig, DIndexInfoData.HeatMapInfo.class);
            if (info != null && info.isValidMapConfig()) {
                return info;
            } else {
                return DIndexInfoData.HeatMapInfo.getDefault();
            }
        } catch (Exception e) {
            return DIndexInfoData.HeatMapInfo.getDefault();
        }
    }

    public void setLastHeatMapConfig(DIndexInfoData.HeatMapInfo heatMapInfo) {
        putString("global_driver_d_index_last_heat_map_config_" + getDriverId(), GsonProvider.getGson().toJson(heatMapInfo));
    }

    // ============================= 热力图 END =================================

    public String getAppEventType() {
        // An unset value reads as first_open, which is also what AppEventTypeBridge hands out as
        // the session id.
        return getString("appEventType", "first_open");
    }

    public void setAppEventType(String value) {
        putString("appEventType", value);
    }

    /**
     * 设置通知状态统计定时触发时间
     *
     * @param value 当前时间戳
     */
    public void setNotificationStatusTrackTime(long value) {
        putLong("notification_status_track_time", value);
    }

    /**
     * 会话通知状态定时触发的时间
     *
     * @return 当前时间戳
     */
    public long getNotificationStatusTrackTime() {
        return getLong("notification_status_track_time", 0L);
    }

    /**
     * Overrides the base store name, so every key in this class lives in im_config_preferences.
     */
    @Override
    protected String getPreferenceName() {
        return "im_config_preferences";
    }

    /**
     * Private, so getEditor is the only way to obtain an instance.
     */
    private DriverPreferences() {
    }

    /**
     * Shared instance, created on the first getEditor call.
     */
    private static DriverPreferences instance;

    /**
     * Built once at class initialization from SessionInfo's device id, so the key is fixed for the
     * life of the process.
     */
    public static final String onlineChangeTipsKey = "OnlineChange_tips_" + SessionInfo.getInstance().getDeviceId();
}
