/*
 * Drives the driver settings screen through a SettingsView. attachView stores the view and
 * registers on EventBus, so a posted RefreshSettingEvent reaches loadSettings. detachView undoes
 * both steps. loadSettings first shows any menu cached in preferences if nothing has loaded yet.
 * It then asks the view for its loading state when needed and requests the menu from a BFF
 * endpoint. A valid reply is kept, reported for analytics, saved as JSON, and shown only when it
 * differs from the saved copy. Failures show an error instead, and every callback checks that the
 * view is still attached.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.ValueCache;
import com.didiglobal.driver.gsui.more.settings.model.SettingsResponse;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bubble.StatusManager;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Settings menu presenter
 */
public class SettingsMenuPresenter {

    /**
     * Posted on the EventBus to reload the menu; forceRefresh becomes the isRefresh argument of
     * loadSettings.
     */
    public static class RefreshSettingEvent {
        public boolean forceRefresh;

        public RefreshSettingEvent(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }
    }

    /**
     * Set by attachView and cleared by detachView; null makes loadSettings and both request
     * callbacks do nothing.
     */
    private SettingsView view;

    /**
     * Holds the last reply that passed the errno and menu-list checks; once it is set, later loads
     * no longer read the preference cache.
     */
    private SettingsResponse lastResponse;

    /**
     * EventBus calls this only while the presenter is registered, which is between attachView and
     * detachView.
     */
    @Subscribe
    public void onReceiveRefreshSettingActAction(RefreshSettingEvent event) {
        if (event != null) {
            loadSettings(event.forceRefresh);
        }
    }

    /**
     * Each attachView must be matched by detachView, or the EventBus keeps a reference to this
     * presenter and, through it, the view.
     */
    public void attachView(SettingsView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before clearing the view, so a request still in flight finds no view in its
     * callbacks and drops its result without touching lastResponse.
     */
    public void detachView() {
        EventBus.getDefault().unregister(this);
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Loads drivers settings.
     *
     * @param isRefresh a value indicates whether to refresh the settings.
     */
    public void loadSettings(boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }

        boolean isSettingsCacheRestored = false;
        // The cache is read only before the first successful reply; a parsable cache is shown at
        // once while the request runs.
        if (lastResponse == null) {
            isSettingsCacheRestored = restoreCachedSettings();
        }

        // forces to show loading dialog.
        if ((lastResponse == null && !isSettingsCacheRestored) || isRefresh) {
            // SettingsView documents getPageName as showing the loading dialog; for example, a
            // first open with an empty cache calls it, but a later load with isRefresh false does
            // not.
            view.getPageName();
        }

        // Online status is read once per load and sent as isShowEmergencyHelp, which is true when
        // the driver is offline.
        final boolean isOffline = !StatusManager.getInstance().isOnline();
        // tries to fetch settings menu from server by calling bff api.
        BffCaller.getInstance().callWithParams("driver/dInfoSettingsMenu",
                new ResponseListener<SettingsResponse>() {
                    @Override
                    public void onError(String requestName, NBaseResponse errorResponse) {
                        // The loading state is dismissed even when errorResponse is null, but a
                        // message is shown only when errorResponse is non-null.
                        if (isViewAttached()) {
                            view.onDismiss();
                            if (errorResponse != null) {
                                view.showError(errorResponse.getErrmsg());
                            }
                        }

                    }

                    @Override
                    public void onSuccess(String requestName, SettingsResponse response) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (response != null) {
                            // Only errno 0 with a non-null menu list counts as success; an empty
                            // list still passes and replaces lastResponse.
                            if (response.getErrno() == 0 && response.settingsData != null && response.settingsData.formDataList != null) {
                                lastResponse = response;

                                // gets the settings response json string and store it to preference.
                                final String resultStr = response.toString();
                                reportPaymentMethodEntrance(response);
                                // When updateIfChanged returns true, the JSON is saved and the
                                // menu shown; otherwise the saved preference string decides
                                // whether to redraw.
                                if (ValueCache.Companion.getInstance().updateIfChanged(SettingInfoCache.getEditor(), response.toString())) {
                                    SettingInfoCache.getPreferences().putStringAndApply(SettingInfoCache.getEditor(), resultStr);
                                    view.showSettings(response);
                                } else {
                                    // Comparing with the saved JSON means an unchanged menu is not
                                    // redrawn, while a different one is shown and then saved.
                                    String settingsInfoCache = SettingInfoCache.getPreferences().getString2(SettingInfoCache.getEditor(), "");
                                    if(!settingsInfoCache.equals(resultStr)) {
                                        view.showSettings(response);
                                        SettingInfoCache.getPreferences().putStringAndApply(SettingInfoCache.getEditor(), resultStr);
                                    }
                                }
                            } else {
                                // For example, errmsg "Busy" with errno 1001 shows "Busy [1001]".
                                view.showError(response.getErrmsg() + " [" + response.getErrno() + "]");
                            }
                        } else {
                            // A null reply is treated as a network failure and shows the localized
                            // network error text.
                            view.showError(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_local_err_network));
                        }
                        // Reached for every outcome once the view is attached, so the loading
                        // state always ends here.
                        view.onDismiss();
                    }
                }, new BffCaller.Param("isShowEmergencyHelp", isOffline));
    }

    /**
     * The settings menu may be refreshed and parsed from cache.
     */
    private boolean restoreCachedSettings() {
        // The empty default means nothing was saved, and parsing then yields null.
        final String resultStr = SettingInfoCache.getPreferences().getString2(SettingInfoCache.getEditor(), "");
        final SettingsResponse cachedResponse = parseCachedResponse(resultStr);
        if (cachedResponse != null) {
            view.showSettings(cachedResponse);
            return true;
        }

        return false;
    }

    /**
     * Returns null for empty input or any Gson failure, so a corrupt cache just falls through to
     * the network load.
     */
    private SettingsResponse parseCachedResponse(String resultStr) {
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                return GsonUtil.getGson().fromJson(resultStr, SettingsResponse.class);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Sends one tracking event per menu entry whose entranceType is "e-wallet_payment_password",
     * passing that entry's payment_password_scene query value.
     */
    private void reportPaymentMethodEntrance(SettingsResponse response) {
        if (response != null && response.settingsData != null && response.settingsData.formDataList != null) {
            for (SettingsResponse.MenuEntry menuEntry : response.settingsData.formDataList) {
                if (menuEntry != null && "e-wallet_payment_password".equals(menuEntry.entranceType)) {
                    OmegaUtil.trackFintechSettingPasswordShow(getQueryParameter2(menuEntry.url, "payment_password_scene"));
                }
            }
        }
    }

    private String getQueryParameter2(String url, String key) {
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }
}
