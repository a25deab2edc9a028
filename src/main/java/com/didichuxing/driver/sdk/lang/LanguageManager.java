/*
 * Chooses and applies the app's UI language. At construction a LanguageStrategy is picked: the
 * debug one from ServiceFactory when the app is debuggable and that strategy agrees, otherwise the
 * built-in one backed by Storage. The strategy supplies the supported language tags and the
 * persisted choice. Locales about to be applied are first narrowed to a supported tag by
 * findSupportedLocale, which falls back to defaultLanguage. The result is written into Resources
 * or into a new configuration Context, and listeners are told when it changes; while the strategy
 * reports first launch, the context and refresh methods leave everything untouched.
 */
package com.didichuxing.driver.sdk.lang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.foundation.services.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 国际化管理类
 */

public class LanguageManager {

    /**
     * Process-wide instance; the first getInstance call fixes which Context it keeps, and Context
     * arguments passed later are ignored.
     */
    private static LanguageManager instance;
    private Context context;
    private LanguageStrategy strategy;
    private final List<String> supportedLanguages;
    private final String defaultLanguage;
    /**
     * Snapshot of the configuration's locale at construction; it is not reassigned when the
     * language changes.
     */
    private Locale currentLocale;

    private List<LocaleChangeListener> listeners = new ArrayList<>();

    public static synchronized LanguageManager getInstance(Context application) {
        if (instance == null) {
            instance = new LanguageManager(application);
        }
        return instance;
    }

    public static synchronized LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager(DriverApplication.getInstance());
        }
        return instance;
    }

    private LanguageManager(Context context) {
        this.context = context;
        String brand = AppInfo2.getInstance().getBrand();
        // The strategy has to exist before anything else here, because the supported tags are read
        // from it.
        strategy = createStrategy(context);
        supportedLanguages = strategy.getSupportedLanguages();
        // The returned list is mutated here, so the strategy must hand back a modifiable list; an
        // empty list becomes [en-US].
        if (supportedLanguages.isEmpty()) {
            supportedLanguages.add("en-US");
        }

        // The match is exact and case-sensitive. Example: supported [zh-CN, en-US] with brand
        // en-US gives defaultLanguage en-US, while a brand that is not in the list gives zh-CN.
        boolean matchBrandAndLanguage = false;
        for (String lang : supportedLanguages) {
            if (lang != null && brand != null && lang.equals(brand)) {
                matchBrandAndLanguage = true;
                break;
            }
        }

        if (!matchBrandAndLanguage) { // 内置语言中没有当前品牌，设置默认为第一种内置语言
            defaultLanguage = supportedLanguages.get(0);
        } else {
            defaultLanguage = brand;
        }

        currentLocale = getLocaleFromConfig(this.context.getResources().getConfiguration());
    }

    /**
     * 返回创建时配置中的Locale实例
     */
    public Locale getLocale() {
        return currentLocale;
    }

    public Context wrapContext(Context baseContext) {
        if (strategy.isFirstLaunch()) return baseContext;
        if (baseContext == null) return baseContext;
        final Resources res = baseContext.getResources();
        // The target is the strategy's current language (for the built-in strategy, the saved tag,
        // else the system locale narrowed to a supported one), which is then narrowed again to a
        // supported locale.
        final Locale defaultLocale = getCurrentLocale();
        final Locale locale = findSupportedLocale(defaultLocale);
        Configuration configuration = res.getConfiguration();
        configuration = withLocale(configuration, locale);
        final Locale available = getLocaleFromConfig(configuration);
        if (available != null && configuration != null) {
            // From N the locale goes into a new configuration Context; below N the base context's
            // own Resources are updated in place and that same context is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return baseContext.createConfigurationContext(configuration);
            } else {
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return baseContext;
    }


    /**
     * When a local LOCALE_CHANGED broadcast arrives, reapplies the stored language without
     * recreating any activity.
     */
    private final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("android.intent.action.LOCALE_CHANGED")) {
                refreshLanguage(null, false);
            }
        }
    };

    /**
     * 注册本地广播用于监听语言切换
     */
    public void registerLocaleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // within the process reach it.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).registerReceiver(localeReceiver,
                filter);
    }

    public Context createLocalizedContext(Context baseContext) {
        if (strategy.isFirstLaunch()) return baseContext;
        if (baseContext == null) return null;
        // Reads the saved tag straight from the strategy, falling back to the narrowed system tag,
        // and pins the configuration to a single-entry LocaleList. Unlike wrapContext, it returns
        // null below N or for a null base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String systemLanguage = getSystemLanguage();
            String lang = getSavedLanguage();
            if (TextUtils.isEmpty(lang)) {
                lang = getAvailableLanguage();
            }

            Resources res = baseContext.getResources();
            final Locale defaultLocale = toLocale(lang);
            Locale locale = findSupportedLocale(defaultLocale);
            Configuration configuration = res.getConfiguration();
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            return baseContext.createConfigurationContext(configuration);

        }
        return null;
    }

    public void addListener(LocaleChangeListener listener) {
        listeners.add(listener);
    }

    public void setLanguage(String locale) {
        if (TextUtils.isEmpty(locale)) return;
        // The request is compared with the system locale narrowed to a supported tag. If they
        // differ, the language is applied and saved; if they are equal, only the tag is persisted,
        // with no configuration change and no listener call. Example: system en-US and request
        // en-US just persists en-US.
        final String lastLocale = getAvailableLanguage();
        if (!TextUtils.equals(lastLocale, locale)) {
            applyLanguage(locale, true);
        } else {
            persistLanguage(lastLocale);
        }
    }


    public Locale getCurrentLocale() {
        return toLocale(getCurrentLanguage());
    }

    /**
     * @return 获取可用的语言Tag
     */
    private String getAvailableLanguage() {
        // Any exception is logged to file, and defaultLanguage is returned in its place.
        try {
            final Locale defaultLocale = getLocaleFromConfig(context.getResources().getConfiguration());
            final Locale locale = findSupportedLocale(defaultLocale);
            if (locale != null) {
                return toLanguageTag(locale);
            }
            return defaultLanguage;
        } catch (Exception e) {
            DriverLogger.getInstance().logFile("LanguageManager.getAvailableLanguage has exception," + e.toString());
        }

        return defaultLanguage;
    }


    /**
     * Keeps the first supported tag with the same language, but an exact language-and-country
     * match wins. Example: es-MX with supported [es-419, es-MX] gives es-MX, and with [es-419,
     * en-US] gives es-419. A null input, or no language match, gives defaultLanguage.
     */
    private Locale findSupportedLocale(Locale defaultLocale) {
        Locale locale = null;
        if (defaultLocale != null) {
            String language = defaultLocale.getLanguage();
            String country = defaultLocale.getCountry();
            for (String tag : supportedLanguages) {
                final Locale tmp = toLocale(tag);
                String newLanguage = tmp.getLanguage();
                String newCountry = tmp.getCountry();
                if (TextUtils.equals(newLanguage, language)) {
                    if (locale == null) {
                        locale = tmp;
                    }
                    //确认国家相同，想要完全匹配时返回
                    if (TextUtils.equals(newCountry, country)) {
                        locale = tmp;
                        break;
                    }

                }
            }

        }
        if (locale == null) {
            locale = toLocale(defaultLanguage);
        }
        return locale;
    }

    /**
     * 对比系统当前的语言与存储的语言，不一致时重新应用存储的语言
     *
     * @param allowRecreate 是否允许重建 activity
     */
    public void refreshLanguage(Activity activity, boolean allowRecreate) {
        if (strategy.isFirstLaunch()) return;
        String systemLanguage = getSystemLanguage();
        String lang = getSavedLanguage();
        if (TextUtils.isEmpty(lang)) {
            lang = getAvailableLanguage();
        }
        // Tags are compared as strings, so a system es-MX against a saved es-419 counts as a
        // mismatch and triggers a reapply.
        if (!TextUtils.isEmpty(lang) && !TextUtils.equals(systemLanguage, lang)) {
            DriverLogger.getInstance().logFile2(this.getClass().getSimpleName() + "_" + systemLanguage + "_" + lang);
            // Applied without the notify flag, so nothing is saved; in the built-in strategy,
            // listeners still run if the applied tag differs from its current language. The
            // activity is recreated only when recreation is allowed, an activity is given and it
            // is not finishing.
            applyLanguage(lang, false);

            if (allowRecreate && activity != null) {
                if (!activity.isFinishing()) {
                    activity.recreate();
                }
            }
        }
    }

    /**
     * @return 获取系统当前的语言Tag
     */
    private String getSystemLanguage() {
        // Unlike getAvailableLanguage, this returns the raw system tag without narrowing it to
        // supported languages, and null when the configuration has no locale.
        final Locale locale = getLocaleFromConfig(context.getResources().getConfiguration());
        if (locale != null) {
            return toLanguageTag(locale);
        }

        return null;
    }


    /**
     * Built-in strategy that persists the choice in the language_data Storage; as an inner class
     * it works with the manager's context, supported list, defaultLanguage and listeners.
     */
    private class DefaultLanguageStrategy implements LanguageStrategy {

        private final Storage preferences;
        private boolean firstLaunch;

        public DefaultLanguageStrategy(Context context) {
            this.preferences = Storage.create("language_data", context);
            String lang = getSavedLanguage();
            // First launch is possible only in non-debug builds with nothing saved. It then
            // follows the stored first_time flag, which defaults to true and is cleared by
            // saveLanguage.
            if (!AppInfo2.getInstance().isDebug() && TextUtils.isEmpty(lang)) {
                this.firstLaunch = preferences.getBoolean("first_time", true);
            }
        }

        @Override
        public ArrayList<String> getSupportedLanguages() {
            try {
                // Supported tags are taken from AppInfo2.getSupportedAbis and wrapped in a new
                // ArrayList so the manager can add to it; any exception yields an empty list.
                String[] abis = AppInfo2.getInstance().getSupportedAbis();
                return new ArrayList<>(Arrays.asList(abis));
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }

        @Override
        public String applyLanguage(String language, boolean notifyListerner) {
            if (TextUtils.isEmpty(language)) return "";
            String lastLocale = getDefaultLanguage();
            Resources res = context.getResources();
            Configuration configuration = res.getConfiguration();
            DisplayMetrics displayMetrics = res.getDisplayMetrics();
            // 找到支持的最佳结果
            Locale locale = findSupportedLocale(toLocale(language));
            // Below N this yields a copy with es-419 rewritten to es, and getLocaleFromConfig maps
            // es back to es-419, so the saved tag stays es-419.
            configuration = withLocale(configuration, locale);
            String lang = null;
            if (configuration != null) {
                Locale available = getLocaleFromConfig(configuration);
                if (available != null) {
                    lang = toLanguageTag(available);
                    if (notifyListerner) {
                        // Only the notify flag persists the tag; Resources are updated either way.
                        saveLanguage(lang);
                    }
                    res.updateConfiguration(configuration, displayMetrics);
                }
            }
            // When no locale could be resolved, defaultLanguage is reported instead.
            if (TextUtils.isEmpty(lang)) {
                lang = defaultLanguage;
            }

            // Listeners run only when lang differs from getDefaultLanguage() as read before the
            // save above.
            notifyLocaleChanged(lastLocale, lang);
            return lang;
        }

        @Override
        public void saveLanguage(String language) {
            // Saving any language ends the first-launch state, so wrapContext,
            // createLocalizedContext and refreshLanguage start acting.
            firstLaunch = false;
            preferences.putBoolean("first_time", firstLaunch);
            preferences.putString("current_language", language);
        }

        @Override
        public String getSavedLanguage() {
            return this.preferences.getString("current_language", "");
        }

        @Override
        public String getDefaultLanguage() {
            // Saved tag when present, otherwise the system locale narrowed to a supported tag.
            String lang = getSavedLanguage();
            if (TextUtils.isEmpty(lang)) {
                lang = getAvailableLanguage();
            }

            return lang;
        }

        @Override
        public boolean isFirstLaunch() {
            return firstLaunch;
        }
    }

    private Locale getLocaleFromConfig(Configuration configuration) {
        Locale ret = null;
        if (configuration == null) return ret;
        // From N the highest-priority entry of the LocaleList is used, or null if the list is
        // empty; below N a bare es locale is reported as es-419.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList locales = configuration.getLocales();
            if (locales.size() > 0) {
                //获取优先级最高的语言
                ret = locales.get(0);
            }
            return ret;
        }
        ret = configuration.locale;
        String lang = ret.getLanguage();
        String country = ret.getCountry();
        if (lang.equals("es") && TextUtils.isEmpty(country)) {
            ret = new Locale("es", "419");
        }
        return ret;
    }

    private Configuration withLocale(Configuration configuration, Locale locale) {
        if (configuration == null) return configuration;
        if (locale == null) return configuration;
        // From N the passed configuration is mutated and returned. Below N a copy is returned with
        // its locale and layout direction set, and es-419 becomes plain es.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            return configuration;
        } else {
            //处理拉丁美洲
            if (locale.getLanguage().equals("es") && locale.getCountry().equals("419")) {
                locale = new Locale("es");
            }
            Configuration extraConf = new Configuration(configuration);
            extraConf.locale = locale;
            extraConf.setLayoutDirection(locale);
            return extraConf;
        }
    }


    private void notifyLocaleChanged(String lastLocale, String locale) {
        // Tags are compared as strings, so no listener runs when the language did not change.
        if (!TextUtils.equals(lastLocale, locale)) {
            for (LocaleChangeListener listener : listeners) {
                listener.onLocaleChanged(toLocale(locale));
            }
        }
    }

    /**
     * Example: zh_CN gives zh-CN, a language-only locale gives just zh, and a null or
     * language-less locale gives an empty string.
     */
    private String toLanguageTag(Locale locale) {
        if (locale == null) return "";
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) return "";
        String country = locale.getCountry();
        StringBuilder sb = new StringBuilder(language);
        if (!TextUtils.isEmpty(country)) {
            sb.append("-");
            sb.append(country);
        }
        return sb.toString();
    }

    /**
     * Inverse of toLanguageTag. An empty tag gives null, and a tag with no hyphen after its first
     * character becomes a language-only locale. Otherwise only the first two parts are used, so
     * pt-BR gives pt_BR, and an empty second part gives en_US.
     */
    private static Locale toLocale(String languageTag) {
        Locale l = null;
        if (TextUtils.isEmpty(languageTag)) {
            return l;
        }
        int index = languageTag.indexOf("-");
        if (!(index > 0)) {
            return new Locale(languageTag);
        }

        String[] parts = languageTag.split("-");
        String language = parts[0];
        String country = parts[1];
        if (!TextUtils.isEmpty(country)) {
            l = new Locale(language, country);
            return l;
        } else {
            l = new Locale("en", "US");
            return l;
        }
    }

    private LanguageStrategy createStrategy(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Debuggability comes from the manifest's debuggable flag. The ServiceFactory strategy is
        // used only if it exists and its isDebuggable agrees; otherwise DefaultLanguageStrategy is
        // used.
        boolean isDebug = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        LanguageStrategy strategy = null;
        if (isDebug) {
            DebugLanguageStrategy debugStrategy = ServiceFactory.load(DebugLanguageStrategy.class).get();
            if (debugStrategy != null && debugStrategy.isDebuggable(context)) {
                strategy = debugStrategy;
            }
        }
        if (strategy == null) {
            strategy = new DefaultLanguageStrategy(context);
        }
        return strategy;
    }


    private void persistLanguage(String locale) {
        strategy.saveLanguage(locale);
    }

    private String getSavedLanguage() {
        return strategy.getSavedLanguage();
    }

    public String getCurrentLanguage() {
        return strategy.getDefaultLanguage();
    }

    /**
     * Public entry that skips setLanguage's comparison; with notifyListerner true, the built-in
     * strategy also saves the tag.
     */
    public String applyLanguage(String language, boolean notifyListerner) {
        return strategy.applyLanguage(language, notifyListerner);
    }

    /**
     * 是否首次启动
     */
    public boolean isFirstLaunch() {
        return strategy.isFirstLaunch();
    }
}
