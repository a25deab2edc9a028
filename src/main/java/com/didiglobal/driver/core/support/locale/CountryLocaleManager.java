/*
 * Resolves the locale, country code and calling code the driver app uses, and polls for a located
 * city id. getCountryCode walks a fixed fallback order: a Brazil build, then the login account's
 * country, then the located country, then the language locale. A single instance is created lazily
 * through a holder class. retryGetCityId re-posts retryTask every 3 seconds while the city id is
 * still "0", and the counter it shares with that task caps the attempts. Once the id resolves,
 * push registration starts if the app is not active.
 */
package com.didiglobal.driver.core.support.locale;

import android.text.TextUtils;

import com.didi.sdk.util.ThreadUtil;
import com.didi.unifylogin.country.CountryManager;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didiglobal.driver.core.sdk.login.LoginManager;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.util.CityIdUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didichuxing.driver.sdk.CountryUtils;

import java.util.Locale;

public class CountryLocaleManager {

    /**
     * Never holds a blank value after construction or setLocale, because resolveLocale swaps blank
     * input for the current language locale's string form.
     */
    private String locale;
    private int maxRetryCount = 10;
    /**
     * Counts completed retry attempts. Nothing here resets it, so later calls to retryGetCityId
     * share the same budget.
     */
    private int retryCount = 0;

    public CountryLocaleManager() {
        locale = resolveLocale(null);
    }

    private static final class InstanceHolder {
        static final CountryLocaleManager INSTANCE = new CountryLocaleManager();
    }

    public static CountryLocaleManager getInstance() {
        return CountryLocaleManager.InstanceHolder.INSTANCE;
    }

    /**
     * Resolves again at read time, so a blank stored value still falls back to the language
     * manager's current locale.
     */
    public String getLocale() {
        return resolveLocale(this.locale);
    }

    /**
     * @param locale 地区码，为空时取当前语言环境
     */
    public String setLocale(String locale) {
        // Blank or null input stores the current language locale instead, and the stored value is
        // returned so the caller sees what was actually kept.
        this.locale = resolveLocale(locale);
        return this.locale;
    }

    private String resolveLocale(String locale) {
        return TextUtil.isBlank(locale) ?
                LanguageManager.getInstance().getCurrentLocale().toString() : locale;
    }


    /**
     * 返回当前选定国家的国家码
     *
     * @return {string 当前选定国家的国家码}
     */
    public static String getCountryCode() {
        // The Brazil check comes first, so on such builds the fixed enum code wins over any login
        // or location value.
        if (CountryUtils.isCountry("brazil")) {
            return GlobalCountryEnum.BRASIL.getCountryCode();
        } else {
            if (!TextUtil.isBlank(LoginManager.getInstance().getCountryCode())) {
                return LoginManager.getInstance().getCountryCode();
            }

            if (!TextUtils.isEmpty(CityIdUtil.getInstance().getLocationCountry())) {
                return CityIdUtil.getInstance().getLocationCountry();
            }

            Locale locale = null;
            // In test mode the explicitly set language locale is preferred. If it is null, the
            // current locale is used as in normal mode.
            if (AppInfo2.getInstance().isTestMode()) {
                //测试环境下读取设定的语言
                locale = LanguageManager.getInstance().getLocale();
            }

            if (locale == null) {
                locale = LanguageManager.getInstance().getCurrentLocale();
            }

            if (locale != null) {
                return locale.getCountry();
            }

            // Reached only when every source above is blank or null.
            return "";
        }
    }

    /**
     * 返回当前登录账号的区域码
     *
     * @return {string 当前的区域码}
     */
    public static String getCallingCode() {
        if (CountryUtils.isCountry("brazil")) {
            return GlobalCountryEnum.BRASIL.getCallingCode();
        } else {
            // Uses the login country's calling code. A blank code gives "" rather than falling
            // back to another source.
            if (!TextUtil.isBlank(CountryManager.getInstance().getCurrentCountry().calling_code)) {
                return CountryManager.getInstance().getCurrentCountry().calling_code;
            }
            return "";
        }
    }

    /**
     * 返回巴西的国家id
     */
    public static int getCountryId() {
        // Always returns Brazil's id (76), whatever country is currently selected.
        return GlobalCountryEnum.BRASIL.getCountryId();
    }

    /**
     * Each run refreshes the city id, counts one attempt, and then re-checks. This chains further
     * delayed posts until the id resolves or the cap is passed.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            CityIdUtil.getInstance().refreshIfNeeded();
            retryCount++;
            retryGetCityId();
        }
    };

    /**
     * Trace: retryCount starts at 0 and posting is allowed while it is at most 10, so up to 11
     * delayed refreshes can run. When the count reaches 11 the event is tracked, whether or not
     * the id has arrived by then. A non-"0" id within the budget falls to the last branch.
     */
    public void retryGetCityId() {
        if (CityIdUtil.getInstance().getLocationCityId().equals("0") && retryCount <= maxRetryCount) {
            ThreadUtil.postDelayed(retryTask, 3000);
        } else if (retryCount > maxRetryCount) {
            OmegaSDKAdapter.trackEvent("tech_global_driver_get_city_id");
        } else {
            // Push registration happens here only for an inactive app. initPush registers
            // immediately only when the lifecycle is active.
            if (!ActivityLifecycle.getInstance().isActive()) {
                FcmPushManager.getInstance().register();
            }
        }
    }

}
