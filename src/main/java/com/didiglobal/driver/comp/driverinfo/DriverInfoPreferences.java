/*
 * Reads and updates small driver flags and counters kept in a preference store. Each key is a
 * fixed prefix, and for the unread count, hint show count and setting guide the current user id is
 * added. Those uid-keyed values stay separate per driver on one device, while the personal account
 * and fleet phone guide flags are shared by everyone. The single instance is created lazily, and
 * the uid and server time come from IdentityProxy.
 */
package com.didiglobal.driver.comp.driverinfo;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.comp.driverinfo.provider.IdentityProxy;
import com.didichuxing.driver.sdk.storage.PreferenceStore;

public class DriverInfoPreferences extends PreferenceStore {

    private static DriverInfoPreferences instance = null;

    private DriverInfoPreferences() {
        super();
    }

    /**
     * Being synchronized, concurrent first calls still create only one instance; every later call
     * returns that same object.
     */
    public static synchronized DriverInfoPreferences getInstance() {
        if (instance == null) {
            instance = new DriverInfoPreferences();
        }

        return instance;
    }

    @Override
    protected String getPreferenceName() {
        return "im_config_preferences";
    }

    /**
     * 个人中心未读消息数
     */
    private static final String PREF_KEY_UNREAD_MSG_DAYS_PREFIX = "local_driver_unread_msg_prefix";

    /**
     * With no user id, returns 0 without reading storage. Otherwise it reads the prefix plus uid,
     * with 0 as the fallback; for uid 42 the key is local_driver_unread_msg_prefix42.
     */
    public int getUnreadCount() {
        String uid = SessionInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)) {
            return getInt2(PREF_KEY_UNREAD_MSG_DAYS_PREFIX + uid, 0);
        } else {
            return 0;
        }
    }

    private static final String NEW_PERSONAL_HINT_SHOW_COUNT = "driver_new_personal_hint_show_count_";

    /**
     * A null uid from IdentityProxy becomes the text "null" in the key, so with no identity all
     * calls share one counter; a stored 2 is written back as 3.
     */
    public void incrementHintShowCount() {
        String key = NEW_PERSONAL_HINT_SHOW_COUNT + getInstance().getCurrentUid();
        int currentShowCount = getInt2(key, 0);
        putIntAndApply(key, currentShowCount + 1);
    }

    public int getHintShowCount() {
        String key = NEW_PERSONAL_HINT_SHOW_COUNT + getInstance().getCurrentUid();
        return getInt2(key, 0);
    }


    private static final String NEW_PERSONAL_ACCOUNT_SHOWN = "new_personal_account_show";

    public boolean isNewPersonalAccountShown() {
        return getBoolean2(NEW_PERSONAL_ACCOUNT_SHOWN, false);

    }

    /**
     * 车队手机引导窗口是否展示过
     */
    private static final String HAS_SHOWN_FLEET_PHONE_GUIDE_VIEW = "has_shown_fleet_phone_guide_view";

    public boolean isFleetPhoneGuideShown() {
        return getBoolean2(HAS_SHOWN_FLEET_PHONE_GUIDE_VIEW, false);
    }

    /**
     * 设置引导窗口是否展示过，按用户区分
     */
    private static final String SHOWN_SETTING_GUIDE_VIEW_UID = "driver_setting_guide_shown_";


    /**
     * Keyed per uid, unlike the fleet guide flag above, so the shown state is tracked separately
     * for each driver, with false as the fallback.
     */
    public boolean isSettingGuideShown() {
        return getBoolean2(SHOWN_SETTING_GUIDE_VIEW_UID + getInstance().getCurrentUid(), false);
    }

    @Deprecated
    public long getServerTime() {
        return IdentityProxy.getInstance().getServerTime();
    }

    /**
     * Goes through IdentityProxy, which gives null when it has no provider loaded.
     */
    @Deprecated
    public String getCurrentUid() {
        return IdentityProxy.getInstance().getCurrentUid();
    }

}
