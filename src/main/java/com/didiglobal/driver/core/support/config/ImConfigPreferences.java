package com.didiglobal.driver.core.support.config;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.storage.PreferenceStore;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.core.sdk.tts.shield.TtsShieldSwitch;
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.RsaCipher;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.toggle.flag.OffsetValue;
import com.garvidor.didi.lib.SecurityLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Preferences of the IM config: driver credentials and assorted app flags.
 */
public class ImConfigPreferences extends PreferenceStore {
    /**
     * The key is built once when the class loads, so it uses the device id returned at that
     * moment.
     */
    public static final String ONLINE_CHANGE_TIPS_KEY = "OnlineChange_tips_" + SessionInfo.getInstance().getDeviceId();

    /**
     * RSA keys used to decrypt / encrypt the stored credentials.
     */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEXTzJGDQwaezQ3a7xMItz3\rchmbAU4Oltn1RdXxRP9Zy2hrB2HNcvhJd+bei6TXLeH2L2H5RDGq5oFWEfYI//uN\rm6xF2/qJQOJcyjnSgiBfNIc0GSkU3Iz4sV9PZ8crEYi3JadfugGiZBl75+sgb/rv\r3Dgxc0pER6mCbqbE0Ob6XMuXO8BjAwUFHHPAyUV4d1D5P7b4DxwlHp7Jb2Yg12az\rzTEIMCedkjuwZfsRxwqV5AW8w+vq19U7rX0DyFCIeIjWC1crtXQHeIJtfVk/Cjco\rhHaOsqJpp0AiTk/tjDTfvGJNlSd9UneqtkTV28kqLdJVDvhJ9Uc4zvAiL/L5wJ2n\ryxHkYnLAaLtC1J8tATKTSJqctxBsnzrhVfBwHEmVg3rh8c8fq0HmSskhHSlmDlOz\rwY/eLvQELBPlKAM83M1DBbrV4n5IVjOy8zVHFfl8MIMFHDXJlcaxQlmMDeDA+W2d\rYUJ0bDtEOfQwKS/B0rfHMP9U17GK994kRttd1VM6aLUIA7g1Kysy/ugNEGPRV9Qj\rEVn/KkHqzXFrBNUKJVHKpjM9Thn+SghW827srFX/eFYaEio+qTItq15HlrRbIYun\rseGSHfHnF4qQYIgTx9Ir25tS4f1rFnQ88sQZyQoDxWYfgj7Y7uhrWUr1K5nHdGre\rpHZ/DVnnPSN5WF3Avih45GLQM+pIXGgZJ6GpBjT93QQXZJIKaNQ8BlKJcEC2pY3W\rpS/opzm5Qa9aSo6dOWBkjRw5tK2b8mTdRp7OasYRMi3DIrxqr4M41GHre9cTLaJP\r3hxEID3l/NCgyM==\r";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnHMpDvKNs1Dsn9nMpL11uFbb4\rtA7ArVQ+ScOLIBehzm74QIvn7o+Ag0MBuDfV/ClUK95VxiIwk//8UovZQvf7g1UA\raZ5bk38wZAzatDEJ2e1KPJw+hFdqLF13uDXbr4oVq0x2uePqb5P8LeycaMNcVkuL\rFLWrTeFqdWB6Ax9VHwIDAQAB\r";

    private static ImConfigPreferences instance = null;

    /**
     * In-memory caches shared by all callers. Getters read storage only while the cache is blank,
     * or while uid is 0.
     */
    private static volatile long uid = 0;
    private static volatile String driverTicket = null;
    private static volatile String userToken = null;
    private static volatile String driverPhone = null;

    /**
     * Created lazily. The method is synchronized so that concurrent first calls still create a
     * single instance.
     */
    public static synchronized ImConfigPreferences getInstance() {
        if (instance == null) {
            instance = new ImConfigPreferences();
        }
        return instance;
    }

    public ImConfigPreferences() {
    }

    @Override
    protected String getPreferenceName() {
        return "im_config_preferences";
    }

    //phone
    public String getDriverPhone() {
        // While the cache is blank every call reads storage again. A value never stored stays
        // null.
        if (TextUtil.isBlank(driverPhone)) {
            driverPhone = getString2("driver_phone",null);
        }
        return driverPhone;
    }

    public void setDriverPhone(String phoneNum) {
        driverPhone = phoneNum;
        putString2("driver_phone", phoneNum);
    }

    /**
     * Returns the driver ticket, migrating tickets stored under the old keys first.
     */
    public String getDriverTicket() {
        // Migration order: the old plain key is tried first, then the old encrypted key. Each
        // migrated ticket is rewritten under new_driver_ticket and its old key is cleared, so a
        // migration runs at most once.
        if (TextUtil.isBlank(driverTicket)) {

            // old plain ticket key
            String oldTicket = getString2("driver_ticket",null);
            if (!TextUtil.isBlank(oldTicket)) {
                setDriverTicketAndApply(oldTicket);
                putStringAndApply("driver_ticket", null);
            } else {

                // old encrypted ticket key
                String oldEncTicket = getString2("encrypt_driver_ticket",null);
                if (!TextUtil.isBlank(oldEncTicket)) {
                    String ticket = SecurityLib.decodeSafely(DriverApplication.getInstance()
                            .getApplicationContext(), oldEncTicket);
                    setDriverTicketAndApply(ticket);
                    putStringAndApply("encrypt_driver_ticket", null);
                }
            }

            // This runs even after a migration. When new_driver_ticket holds a value, the cached
            // ticket is replaced by its decryption.
            String encNewTicket = getString2("new_driver_ticket",null);
            if (!TextUtil.isBlank(encNewTicket)) {
                driverTicket = RsaCipher.decrypt(PRIVATE_KEY, encNewTicket);
            }
        }

        // Never returns null. A missing ticket comes back as "", which is blank, so the next call
        // looks in storage again.
        if (driverTicket == null) {
            driverTicket = "";
        }

        return driverTicket;
    }

    /**
     * Caches the ticket and stores it encrypted with apply.
     */
    public void setDriverTicketAndApply(String ticket) {
        driverTicket = ticket;
        // A blank ticket is stored as "" rather than encrypted, and the getter skips decrypting a
        // blank value.
        putStringAndApply("new_driver_ticket", TextUtil.isBlank(ticket) ? "" : RsaCipher.encrypt(PUBLIC_KEY, ticket));
    }

    /**
     * Caches the ticket and stores it encrypted synchronously.
     */
    public void setDriverTicket(String ticket) {
        // Same as setDriverTicketAndApply except that it writes with putString2 instead of
        // putStringAndApply.
        driverTicket = ticket;
        putString2("new_driver_ticket", TextUtil.isBlank(ticket) ? "" : RsaCipher.encrypt(PUBLIC_KEY, ticket));
    }

    /**
     * Only caches the ticket in memory.
     */
    public void cacheDriverTicket(String ticket) {
        // Nothing is written to storage, so this value lasts only for the life of the process.
        driverTicket = ticket;
    }

    /** Only resets the uid kept in memory; "0" makes the next read go to storage. */
    public void setCachedUid(String cachedUid) {
        try {
            uid = Long.parseLong(cachedUid);
        } catch (Exception e) {
            uid = 0;
        }
    }

    /** Whether a driver is signed in: set on sign-in, cleared on sign-out. */
    public void setLoginFlag(boolean loggedIn) {
        putBooleanAndApply("login_flag", loggedIn);
    }

    /**
     * @return driver's user id
     */
    /** The IM key of the order in service, empty without one. */
    public String getImKey() {
        com.didiglobal.driver.order.model.NOrderInfo order = com.didiglobal.driver.order.OrderManager.getInstance().getCurrentOrder();
        return order != null && order.im_key != null ? order.im_key : "";
    }

    public long getUid() {
        // A parse failure is swallowed and uid stays 0. Zero means "unknown", so every later call
        // tries storage again.
        try {
            if (uid == 0) {
                uid = Long.parseLong(getDriverId());
            }
        } catch (Exception ex) {
            // nop
        }

        if (uid == 0) {
            DriverLogger.getInstance().logFile2("Preference   getUid()  Preference Long uid=" + uid);
        }
        return uid;
    }

    /**
     * Returns the driver id, migrating an id stored under the old key first.
     *
     * @return driverId
     */
    public String getDriverId() {
        // With a cached uid this returns its decimal form (12345 becomes "12345") without touching
        // storage.
        String dddId = String.valueOf(uid);

        if (uid == 0) {
            // Legacy driver_id migration: a stored value is reported to analytics, decoded,
            // rewritten under new_driver_id and then cleared.
            String oldEncDriverId = getString2("driver_id","");
            if (!TextUtils.isEmpty(oldEncDriverId)) {
                OmegaEventReporter.reportOldDriverId();
            }
            String driverId = SecurityLib.decodeSafely(DriverApplication.getInstance().
                    getApplicationContext(), oldEncDriverId);
            if (!TextUtil.isBlank(driverId)) {
                setDriverIdAndApply(driverId);
                putStringAndApply("driver_id", null);
            }

            // When nothing is stored under new_driver_id, the default "0" is what gets passed to
            // decrypt.
            dddId = RsaCipher.decrypt(PRIVATE_KEY, getString2("new_driver_id","0"));

            if (TextUtils.isEmpty(dddId)) {
                DriverLogger.getInstance().logFile2("IMLog getdddid() IMDddc=" + dddId);
            }
        }

        return dddId;
    }

    /**
     * Caches the driver id and stores it encrypted with apply.
     *
     * @param driverId
     */
    public void setDriverIdAndApply(String driverId) {
        try {
            // uid is updated before anything is stored. A non-numeric id returns early and leaves
            // both uid and storage unchanged; so do null and "", because Long.valueOf throws for
            // them.
            uid = Long.valueOf(driverId);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("uid parse long has exception, uid is:" + driverId + ", cur muid is:" + uid);
            return;
        }

        if (TextUtil.isBlank(driverId)) {
            return;
        }
        putStringAndApply("new_driver_id", RsaCipher.encrypt(PUBLIC_KEY, driverId));
    }

    /**
     * Caches the driver id and stores it encrypted synchronously.
     *
     * @param driverId
     */
    public void setDriverId(String driverId) {
        try {
            // Same parse rule as setDriverIdAndApply: only ids that Long.valueOf accepts reach
            // storage.
            uid = Long.valueOf(driverId);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("uid parse long has exception, uid is:" + driverId + ", cur muid is:" + uid);
            return;
        }

        if (TextUtil.isBlank(driverId)) {
            return;
        }
        putString2("new_driver_id", RsaCipher.encrypt(PUBLIC_KEY, driverId));
    }

    /**
     * Returns the user token, migrating a token stored under the old key first.
     *
     * @return token
     */
    public String getUserToken() {
        // Legacy user_token migration: the token is decoded, stored encrypted under
        // new_user_token, and the old key is cleared.
        if (TextUtil.isBlank(userToken)) {
            String encToken = null;
            String token = getString2("user_token",null);
            if (!TextUtils.isEmpty(token)) {
                encToken = SecurityLib.decodeSafely(DriverApplication.getInstance().
                        getApplicationContext(), token);
                if (!TextUtil.isBlank(encToken)) {
                    setUserTokenAndApply(encToken);
                    putStringAndApply("user_token", null);
                }
            }

            // The decoded legacy token is the default when new_user_token is absent.
            encToken = getString2("new_user_token",encToken);
            if (!TextUtil.isBlank(encToken)) {
                userToken = RsaCipher.decrypt(PRIVATE_KEY, encToken);
            } else {
                // A blank result leaves the cache null. getDriverTicket returns "" in the same
                // situation.
                userToken = null;
            }
        }
        return userToken;
    }

    /**
     * Caches the token and stores it encrypted with apply.
     *
     * @param token
     */
    public void setUserTokenAndApply(String token) {
        userToken = token;
        // A blank token is stored as "", which the getter treats as no token.
        putStringAndApply("new_user_token", TextUtil.isBlank(token) ? "" : RsaCipher.encrypt(PUBLIC_KEY, token));
    }

    /**
     * Caches the token and stores it encrypted synchronously.
     *
     * @param token
     */
    public void setUserToken(String token) {
        userToken = token;
        putString2("new_user_token", TextUtil.isBlank(token) ? "" : RsaCipher.encrypt(PUBLIC_KEY, token));
    }

    public void setA3Token(String a3Token) {
        putStringAndApply("a3_token", a3Token);
    }

    public String getA3Token() {
       return getString2("a3_token", "");
    }

    public void setOnlineStatus(boolean status) {
        putBooleanAndApply("online_status", status);
    }


    /**
     * @param background true if the app is in the background
     */
    public void setAppBackground(boolean background) {
        putBooleanAndApply("is_app_background", background);
    }

    /**
     * @param lastOrder true if this is the last order
     */
    public void setLastOrder(boolean lastOrder) {
        putBooleanAndApply("is_last_order", lastOrder);
    }

    /**
     * @param isEntryHome true if the home page was entered
     */
    public void setEntryHome(boolean isEntryHome) {
        putBooleanAndApply("is_entry_home", isEntryHome);
    }

    /**
     * Records the first launch time in seconds, only if none is stored yet.
     *
     * @param millisEnterLead
     */
    public void recordFirstLaunch(long millisEnterLead) {
        long time = getFirstLaunchTimestamp();
        if (time == 0) {
            // Milliseconds become seconds, e.g. 1234567 ms is stored as 1234. Only a stored 0 is
            // overwritten, so the first recorded launch is kept.
            putLongAndApply("first_launch_app_timestamp", millisEnterLead / 1000);
        }
    }

    /**
     * @return first launch time in seconds, 0 if not recorded
     */
    public long getFirstLaunchTimestamp() {
        return getLong2("first_launch_app_timestamp", 0);
    }

    /**
     *  Firebase Analytics ID
     *
     * @param id
     */
    public void setFirebaseAnalyticsId(String id) {
        putStringAndApply("firebase_analytics_id", id);
    }

    /**
     *  Firebase Analytics ID
     */
    public String getFirebaseAnalyticsId() {
        return getString2("firebase_analytics_id","");
    }

    /** The driver's user id, that is the driver id. */
    public String getUserId() {
        return getDriverId();
    }

    /** The language the app speaks, as the requests send it. */
    public String getLanguage() {
        return com.didichuxing.driver.sdk.lang.LanguageManager.getInstance().getCurrentLanguage();
    }

    /** The device's time zone id. */
    public String getTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }

    public String getAccessToken() {
        return getUserToken();
    }

    public String getConnectorId() {
        return getString2("connector_id", "");
    }

    /** The order the chat belongs to, as getOrderId reads it. */
    public String getOrderId() {
        return getString2("order_id", "");
    }

    public void saveOrderId(String orderId) {
        putString2("order_id", orderId);
    }

    public long getLoginTime() {
        return getLong2("login_time", 0);
    }

    public long getLoginTimestamp() {
        return getLoginTime();
    }

    public void setLastPushTag(String tag) {
        putString2("last_push_tag", tag);
    }

    public String getPhoneNumber() {
        return getDriverPhone();
    }

    /** The city the driver works in, as stored under "city_id"; "" when none is. */
    public String getCityId() {
        long cityId = getLong("city_id", 0L);
        return cityId > 0 ? String.valueOf(cityId) : "";
    }

    public void setAppListTimestamp(long timestamp) {
        putLong2("app_list_timestamp", timestamp);
    }

    public void setStartAppTimestampAndApply(long timestamp) {
        putLongAndApply("startAppTimestamp", timestamp);
    }

    public void setStartAppTimestamp(long timestamp) {
        putLong2("startAppTimestamp", timestamp);
    }

    public long getStartAppTimestamp() {
        return getLong2("startAppTimestamp", 0);
    }

    /**
     * Whether navigation was initialized.
     */
    public boolean isDriverNaviInit() {
        return getBoolean2("driver_navi_init", false);
    }

    public void setDriverNaviInit(boolean driverNaviInit) {
        putBooleanAndApply("driver_navi_init", driverNaviInit);
    }

    /**
     * Always true while the feature toggle is off.
     */
    public boolean isImNormalPlay() {
        // While the toggle is off the stored value is ignored and normal play is always reported.
        if (!FeatureToggles.getInstance().isFlutterSoundsEnabled()) {
            return true;
        }
        return getBoolean2("is_im_normal_play", true);
    }

    public void setImNormalPlay(boolean normalPlay) {
        putBooleanAndApply("is_im_normal_play", normalPlay);
    }

    public void setUpAppStartTime(long time) {
        putLongAndApply("up_app_st_time", time);
    }

    public boolean needsStartOffInterruptTip() {
        boolean result = false;
        // Applies only from API 29. The stored value is a ':'-joined list of yyyy-MM-dd days on
        // which the tip was shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String today = getString2("flag_start_off_interrupt_with_not_allow_background_location", null);
            if (today != null && today.contains(TimeUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd"))) {
                // already shown today
                return false;
            }
            // The count is the number of recorded days, e.g. three entries give 3. The tip shows
            // while the count stays below the limit.
            int count = today == null ? 0 : today.split(":").length;
            if (count < getStartOffInterruptLimit()) {
                result = true;
            }
        }
        return result;
    }

    private int getStartOffInterruptLimit() {
        int limit = 5;
        // The limit comes from the experiment's "notice" parameter and is 5 when the experiment is
        // missing or disabled.
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_android_driver_start_off_interrupt_back_location", true);
        if (experiment != null && experiment.isEnabled()) {
            limit = experiment.getParameters().getValue("notice", 5);
        }
        return limit;
    }

    public void recordStartOffInterruptToday() {
        // Today's date is always appended, so two calls on the same day add two entries and both
        // count toward the limit.
        String today= TimeUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd");
        String history = getString2("flag_start_off_interrupt_with_not_allow_background_location", null);
        putStringAndApply("flag_start_off_interrupt_with_not_allow_background_location", history == null ? today : history + ":" + today);
    }

    public boolean isVoiceAssistanceOn() {
        return getBoolean2("voice_assistance_setting", false);
    }

    public void setVoiceAssistanceOn(boolean on) {
        putBooleanAndApply("voice_assistance_setting", on);
    }

    public void setShakeSwitch(boolean on) {
        putBooleanAndApply("setting_sounds_voice_shake_switch", on);
    }

    public boolean isShakeSwitchOn() {
        return getBoolean2("setting_sounds_voice_shake_switch", false);
    }

    /** Whether the map's get-on caution is spoken; on unless the driver turned it off. */
    public boolean isGetOnTtsEnabled() {
        return getBoolean2("setting_sounds_voice_get_on_tts_switch", true);
    }

    /** Whether the map's pick-up station and point cautions are spoken; on unless turned off. */
    public boolean isStationTtsEnabled() {
        return getBoolean2("setting_sounds_voice_station_tts_switch", true);
    }

    /** Whether chat messages are read out (the voice settings' IM switch). */
    public boolean isImTtsEnabled() {
        return getBoolean2("setting_sounds_voice_im_tts_switch", false);
    }

    public void setImTtsEnabled(boolean on) {
        putBooleanAndApply("setting_sounds_voice_im_tts_switch", on);
    }

    /**
     * @param oid
     */
    public void setOidStriving(String oid) {
        putStringAndApply("oid_striving", oid);
    }

    /**
     * Adds a local striving order.
     *
     * @param oid
     */
    public void addLocalStrivingOrder(String oid) {
        // The map goes from order id to the time it was added, in milliseconds from
        // TimeUtils.getNtpTimeMillis.
        HashMap<String, Long> orderDates = getLocalStrivingOrderDates();
        if (orderDates == null) {
            orderDates = new HashMap<>(5);
        }
        if (oid == null || orderDates.containsKey(oid)) {
            return;
        }

        // keep at most 5 orders, drop the oldest one
        if (orderDates.size() >= 5) {
            long minCreateTime = Long.MAX_VALUE;
            String minKey = null;
            Iterator<Map.Entry<String, Long>> it = orderDates.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                if (entry.getValue() > 0 && minCreateTime >= entry.getValue()) {
                    minCreateTime = entry.getValue();
                    minKey = entry.getKey();
                }
            }
            orderDates.remove(minKey);
        }

        orderDates.put(oid, TimeUtils.getNtpTimeMillis());
        // The whole map is written back on every addition.
        putObject("local_striver_order_date", orderDates);
    }

    /**
     * Removes a local striving order.
     */
    public void removeLocalStrivingOrder(String oid) {
        HashMap<String, Long> orderDates = getLocalStrivingOrderDates();
        if (oid == null || orderDates == null || !orderDates.containsKey(oid)) {
            return;
        }

        orderDates.remove(oid);
        putObject("local_striver_order_date", orderDates);
    }

    public HashMap<String, Long> getLocalStrivingOrderDates() {
        // Unchecked cast. Returns null when nothing is stored.
        return (HashMap<String, Long>) getObject("local_striver_order_date");
    }

    /** The orders this driver has grabbed, by id, with the time each was added; null before the first. */
    public HashMap<String, Long> getGrabbedOrders() {
        return (HashMap<String, Long>) getObject("local_grabbed_order_date");
    }

    /** Records a grabbed order, keeping the last 5. */
    public void addGrabbedOrder(String oid) {
        HashMap<String, Long> orders = getGrabbedOrders();
        if (orders == null) {
            orders = new HashMap<>(5);
        }
        if (oid == null || orders.containsKey(oid)) {
            return;
        }
        if (orders.size() >= 5) {
            String oldest = null;
            for (Map.Entry<String, Long> entry : orders.entrySet()) {
                if (oldest == null || entry.getValue() < orders.get(oldest)) {
                    oldest = entry.getKey();
                }
            }
            orders.remove(oldest);
        }
        orders.put(oid, TimeUtils.getNtpTimeMillis());
        putObject("local_grabbed_order_date", orders);
    }

    public void setTtsSwitch(boolean on) {
        putBooleanAndApply("setting_sounds_voice_tts_switch", on);
    }

    public boolean isTtsSwitchOn() {
        // The shield and the Flutter sounds toggle together force TTS on, whatever is stored.
        if (TtsShieldSwitch.isShieldEnabled() && FeatureToggles.getInstance().isFlutterSoundsEnabled()) {
            return true;
        }
        return getBoolean2("setting_sounds_voice_tts_switch", false);
    }
    public void setRightViewRedDot(boolean isShowRedDot) {
        // Writes and posts only when the state changes, so subscribers get one OffsetValue per
        // change: offset 1 for shown, 0 for hidden.
        if (isShowRedDot != isRightViewRedDotShown().booleanValue()) {
            putBooleanAndApply("is_show_right_view_red_dot", isShowRedDot);
            OffsetValue offsetValue = new OffsetValue();
            offsetValue.offset = isShowRedDot ? 1 : 0;
            EventBus.getDefault().post(offsetValue);
        }
    }
    public Boolean isRightViewRedDotShown(){
        return getBoolean2("is_show_right_view_red_dot", false);
    }

    /**
     * Stores the current app key and tells whether it differs from the stored one.
     */
    public boolean hasDriveNearCautionChanged() {

        // Read-and-replace: returns true on the first call after the app key changes and false on
        // later calls with the same key. An empty or failed key always returns true and stores "".
        String curKey = "";
        try {
            curKey = AppInfoProxy.getInstance().getAppKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String preKey = getString2("drive_near_caution","");
        putStringAndApply("drive_near_caution", curKey);

        return TextUtils.isEmpty(curKey) || !curKey.equals(preKey);
    }

    /**
     * Stores the current app key and tells whether it differs from the stored one.
     */
    public boolean hasDriveAwayCautionChanged() {

        String curKey = "";
        try {
            curKey = AppInfoProxy.getInstance().getAppKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String preKey = getString2("drive_away_caution", "");
        putStringAndApply("drive_away_caution", curKey);

        return TextUtils.isEmpty(curKey) || !curKey.equals(preKey);
    }

    public boolean isCountAtLeast(String key, int count) {
        // A missing counter counts as 0.
        return getInt2(key, 0) >= count;
    }

    public void incrementCount(String key) {
        addCount(key, 1);
    }

    public void addCount(String key, int offset) {
        // The read and the write are separate calls, so concurrent increments of the same key can
        // be lost.
        putInt2(key, getInt2(key, 0) + offset);
    }

    public void setOnlyFemaleNotTipsSelected(boolean isChecked) {
        putBooleanAndApply("is_only_female_not_tips_selected", isChecked);
    }

    public boolean isOnlyFemaleNotTipsSelected() {
        return getBoolean2("is_only_female_not_tips_selected", false);
    }

    public void clearSession(boolean clearVoiceInfo) {
        // The ticket and token end up stored as "", and the id "0" resets uid to 0. All three use
        // synchronous puts before the flush.
        setUserToken(null);
        setDriverTicket(null);
        setDriverId("0");
        flush();

        if (clearVoiceInfo) {
            resetVoiceSettings();
        }
    }

    public void resetVoiceSettings() {
        setTtsSwitch(false);
        setVoiceAssistanceOn(false);
        setShakeSwitch(false);
        flush();
    }

    /**
     * @param time
     */
    public void setBluetoothPermissionGuideOpenTime(Long time) {
        putLongAndApply("bluetooth_permission_guide_open_time", time);
    }

    public long getBluetoothPermissionGuideOpenTime() {
        return getLong2("bluetooth_permission_guide_open_time", 0);
    }
    public void setAgreeLegalLawId(String lawId){
        // Legal agreement keys end with the current driver id, so each driver keeps a separate
        // record.
        putStringAndApply("agree_legal_dialog_law_id" + getDriverId(),lawId);
    }
    public String getAgreeLegalLawId(){
       return getString2("agree_legal_dialog_law_id" + getDriverId(),"");
    }
    public void setAgreeLegalLawVersion(String lawVersion){
        putStringAndApply("agree_legal_dialog_law_version" + getDriverId(),lawVersion);
    }
    public String getAgreeLegalLawVersion(){
        return getString2("agree_legal_dialog_law_version" + getDriverId(),"");
    }

    /** Whether the trip picker entry shows its red point (set by the economy order push). */
    public void setShowRedPoint(boolean show) {
        putBooleanAndApply("trip_picker_show_red_point", show);
    }

    /** Whether the trip picker guide is still to be shown; opening the trip picker clears it. */
    public void setShowTripPickerGuide(boolean show) {
        putBooleanAndApply("trip_picker_show_guide", show);
    }

    /** Whether the driver confirmed the stored law id and version. */
    public void setLawConfirmed(boolean confirmed) {
        putBooleanAndApply("agree_legal_dialog_law_confirmed" + getDriverId(), confirmed);
    }

    public boolean isLawConfirmed() {
        return getBoolean2("agree_legal_dialog_law_confirmed" + getDriverId(), false);
    }

    public void setAgreeLegalDialogEnabled(boolean isEnabled) {
        putBooleanAndApply("agree_legal_dialog_enabled" + getDriverId(), isEnabled);
    }

    public Boolean isAgreeLegalDialogEnabled(){
        return getBoolean2("agree_legal_dialog_enabled" + getDriverId(),false);
    }

    /** Counts one more showing of the guide under this key. */
    public void markGuideShown(String key) {
        putIntAndApply("guide_shown_count_" + key, getInt("guide_shown_count_" + key, 0) + 1);
    }

    /** Sets how many times the guide under this key counts as shown (its limit, once it is dismissed). */
    public void setGuideShown(String key, int times) {
        putIntAndApply("guide_shown_count_" + key, times);
    }

    /** Whether the guide under this key has been shown its allowed number of times. */
    public boolean isGuideShown(String key, int maxTimes) {
        return getInt("guide_shown_count_" + key, 0) >= maxTimes;
    }

    public boolean getGuideState(String key, int maxTimes) {
        return isGuideShown(key, maxTimes);
    }
}
