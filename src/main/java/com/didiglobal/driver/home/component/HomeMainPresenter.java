/*
 * Runs the driver home screen: onCreate builds three backend requests (index info, side-bar
 * settings and a terms check), and queryList hands them out as one batch whose listeners turn the
 * responses into dialogs, preference writes and EventBus posts. Map effects go through
 * HomePageController.whenReady or getMapAsync callbacks, so they take effect only once the
 * controller or map exists. onCreate must run before queryList, because the request fields are
 * assigned only there. EventBus registration lasts from onCreate to onDestroy.
 */
package com.didiglobal.driver.home.component;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.didi.common.map.DidiMap;
import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel;
import com.didichuxing.driver.homepage.destination.DestinationStatusManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didiglobal.biz_flutter.FlutterInitTask;
import com.didiglobal.biz_flutter.FlutterReadyNotifier;
import com.didiglobal.biz_flutter.home.bridge.HomeChannelHolder;
import com.didiglobal.driver.base.holder.BoolPairHolder;
import com.didiglobal.driver.base.holder.HeatMapAndTrafficModeSetting;
import com.didiglobal.driver.base.holder.BannerRequestHolder;
import com.didiglobal.driver.base.holder.IndexInfoHolder;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.gsui.main.map.home.MainTrafficSubscriber;
import com.didiglobal.driver.gsui.main.map.traffic.MainTrafficSubscriberFactory;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.component.message.mannager.MessageCenter;
import com.didiglobal.driver.home.component.message.model.PushDataMessage;
import com.didiglobal.driver.home.presenter.ContainerPresenter;
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2;
import com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerStore;
import com.didiglobal.driver.home.state.SettingHolder;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.online.CheckTerms;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.order.setting.ListenModeManager;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.preference.HomePreferences;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.ui.dialog.ChoiceDialog;
import com.didiglobal.driver.ui.dialog.EndOfInterveneDialog;
import com.didiglobal.driver.ui.dialog.IndexInfoDialog;
import com.didiglobal.driver.ui.dialog.IndexInfoFaceVerifyManager;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMainPresenter extends ContainerPresenter<HomeMainView> implements DefaultLifecycleObserver {
    /**
     * Set by the first onResume and cleared by onPause, so repeated resumes without a pause do the
     * resume work only once.
     */
    private boolean resumed;
    /**
     * True until the first queryList call; refreshPopupCount reads it to decide whether popups may
     * be requested.
     */
    private boolean firstRequest = true;
    private BffRequest<DIndexInfoData> indexInfoRequest;
    private BffRequest<NIndexSettingInfoV2> settingsRequest;
    private BffRequest<CheckTerms> termsRequest;

    private MainTrafficSubscriber gsStatusHelper;
    /**
     * Held in seconds, matching TimeUtils.getCurrentTimeSeconds. The start value of 0 lets the
     * first redirect through.
     */
    private long lastRedirectTime = 0L;
    /**
     * True only after applyTrafficHeatMode switched the map into mixed mode itself; the plain
     * map-type path clears it. It is reported with heat-map exposure tracking.
     */
    private boolean trafficModeSetByApp = false;


    HomeMainPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Must come first: it assigns the request fields that queryList and the event handler
        // below depend on.
        initRequests();
        DestinationStatusManager.INSTANCE.fetchDestinationStatus();
        // The helper is created here, so onResume, onPause and onDestroy assume onCreate already
        // ran.
        gsStatusHelper = MainTrafficSubscriberFactory.Companion.create(context);
        EventBus.getDefault().register(this);
        gsStatusHelper.onRestoreState(null);
        // Home page channel setup is deferred until the Flutter side reports ready, so it may run
        // after onCreate returns.
        FlutterReadyNotifier.INSTANCE.whenReady(new FlutterInitTask() {
            @Override
            public void execute() {
                HomeChannelHolder.INSTANCE.initHomePage();
            }
        });
        // Restores the stored report-type flag right away, before any settings response can
        // overwrite it.
        applyTrafficReportType();
    }


    /**
     * Any governance event triggers a full resend of all three requests, and the event's payload
     * is not read. queryList(true) also refreshes the popup and face-session params before the
     * batch goes out.
     */
    @Subscribe
    public void showRosettaDialog(NSetOnlineStatusResponse.GovernAnceData governAnceData) {
        // 再请求一次首页数据
        BffCaller.getInstance().callAll(null, queryList(true));
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (resumed) {
            return;
        }
        resumed = true;
        // Asks for a banner refresh once per resume.
        EventBus.getDefault().post(new BannerRequestHolder(true));
        gsStatusHelper.onResume2();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
        gsStatusHelper.onPause3();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregisters the view from EventBus and posts a drawer-closed event before the helper is
        // torn down.
        view.release();
        gsStatusHelper.onDestroy3();
        EventBus.getDefault().unregister(this);
    }


    private void applyTrafficReportType() {
        // Defaults to false when the driver never chose, or the server never synced, a report
        // type.
        boolean isSelfBuilt = HomePreferences.getPreferences().getBoolean("traffic_report_type", false);
        SingleMapBizManager.Companion.getInstance().setPresenterFlag(isSelfBuilt);
    }

    private void registerControllerCallback() {
        // The controller argument is ignored; the callback only waits for the controller to exist
        // before reading map preferences.
        HomePageController.whenReady(this::applyTrafficMode);
    }

    private void applyTrafficMode(HomePageController controller) {
        // The default of -1 matches neither branch, so nothing is posted until a type has been
        // saved. Type 0 sends the combined heat-map and traffic event; type 1 sends only the
        // traffic switch.
        int type = HomePreferences.getPreferences().getInt("map_traffic_type",-1);
        if (type == 0) {
            EventBus.getDefault().post(buildTrafficEvent());
        } else if (type == 1) {
            boolean isTraffic = HomePreferences.getPreferences().getBoolean("map_traffic_enable", false);
            EventBus.getDefault().post(new BoolPairHolder(isTraffic, false));
        }
    }

    private HeatMapAndTrafficModeSetting buildTrafficEvent() {
        HeatMapAndTrafficModeSetting event = new HeatMapAndTrafficModeSetting();

        // Mode 6 turns on both order and price heat maps, 4 only the order one, 2 only the price
        // one; any other value leaves both off. For example, a saved 4 gives order on and price
        // off.
        int savedMode = HeatMapPrefs.getOrCreateInstance().getHeatMapReqType();
        if (savedMode == 4 || savedMode == 6) {
            event.setOrderHeatMapOn(true);
        }
        if (savedMode == 2 || savedMode == 6) {
            event.setPriceHeatMapOn(true);
        }
        event.setTrafficModeOn(HomePreferences.getPreferences().getBoolean("map_traffic_enable", false));
        return event;
    }

    private void initRequests() {
        // The controller callback is registered before the requests are built, so saved map
        // preferences apply even if no response ever arrives.
        registerControllerCallback();
        settingsRequest = new BffRequest<>("driver/index-settings-v2", new ResponseListener<NIndexSettingInfoV2>() {
            @Override
            public void onError(String serviceName, NBaseResponse baseResponse) {
                DriverLogger.getInstance().w("dIndexSettingV2 [onReceiveError] response = " + baseResponse);
            }

            @Override
            public void onSuccess(String serviceName, NIndexSettingInfoV2 response) {
                // The snapshot is rewritten only when more than 86,400,000 ms have passed since
                // the stored time. The time is stored together with the snapshot, so it is
                // rewritten at most once a day. The first success always does, because
                // the default is 0.
                if (System.currentTimeMillis() - DriverInfoPreferences.getInstance().getLong("menu_index_response_Time", 0) > 24 * 60 * 60 * 1000) {
                    String info = response != null ? response.toString() : "";
                    DriverInfoPreferences.getInstance().putStringAndApply("menu_index_response_json", info);
                    DriverInfoPreferences.getInstance().putLongAndApply("menu_index_response_Time", System.currentTimeMillis());
                }
                // The store is given the response even when it is null, while SettingHolder is
                // posted only for a non-null one. Both methods below return early on null.
                SettingDrawerStore.getInstance().setSettingInfo(response);
                if (response != null) {
                    EventBus.getDefault().post(new SettingHolder(response, true));
                }
                syncTrafficReportType(response);
                applySideBarMenus(response);
            }
        });

        indexInfoRequest = new BffRequest<>("driver/dIndexInfo", new ResponseListener<DIndexInfoData>() {
            @Override
            public void onError(String serviceName, NBaseResponse nBaseResponse) {

            }

            @Override
            public void onSuccess(String serviceName, DIndexInfoData response) {
                if (response == null) return;
                // Any value other than 1, including an absent one left at 0, resets the
                // listen-mode setting.
                if (response.showSetListenModeButtonActive != 1) {
                    ListenModeManager.getInstance().checkResetSetting(true);
                }
                if (response.popup != null) {
                    new IndexInfoDialog(context).showIndexInfo(response.popup);
                }
                if (response.commonPopup != null) {
                    // Popup type 1 clears the settings flag before the dialog is shown.
                    if (response.commonPopup.popup_type == 1) {
                        SettingsProxy.getInstance().setFlag(0);
                    }
                    EndOfInterveneDialog.show(response.commonPopup);
                }
                if (response.drvBirthDayInfo != null) {
                    new ChoiceDialog(context).showChoice(response.drvBirthDayInfo.title, response.drvBirthDayInfo.content, response.drvBirthDayInfo.btnOk, response.drvBirthDayInfo.btnCancel);
                }
                // A missing status info counts the same as a color other than 1 and turns the
                // stop-schedule state off.
                if (response.mDriverStatusInfo != null && response.mDriverStatusInfo.color == 1) {
                    HomePageController.whenReady(c -> enableStopSchedule(c));
                } else {
                    HomePageController.whenReady(c -> disableStopSchedule(c));
                }
                if (!TextUtils.isEmpty(response.redirect_url_main_page)) {
                    long currentTimeSeconds = TimeUtils.getCurrentTimeSeconds();
                    // Redirects are throttled to one per 600 seconds: after one at t=1000, a URL
                    // seen at t=1500 is skipped (500 ≤ 600), and one at t=1601 goes through.
                    if ((currentTimeSeconds - lastRedirectTime > 600)) {
                        DRouter.build(response.redirect_url_main_page).c();
                        lastRedirectTime = currentTimeSeconds;
                    }
                }
                // 人脸验证
                IndexInfoFaceVerifyManager.Companion.getInstance().execute(context, response.faceVerifyPop);
                EventBus.getDefault().post(new IndexInfoHolder(response));
                // A response without ban info dismisses any type-1 message still shown from an
                // earlier response.
                if (response.banInfo != null) {
                    MessageCenter.getInstance().dispatchMessage(new PushDataMessage(response.banInfo));
                } else {
                    MessageCenter.getInstance().dismissType(1);
                }
            }

            private static void enableStopSchedule(HomePageController c) {
                new ViewModelProvider(c).get(HeatMapDispatchViewModel.class).setStopSchedule(true);
            }

            private static void disableStopSchedule(HomePageController c) {
                new ViewModelProvider(c).get(HeatMapDispatchViewModel.class).setStopSchedule(false);
            }
        });

        termsRequest = new BffRequest<>("minos/mCheckTermsOfService", new ResponseListener<CheckTerms>() {
            @Override
            public void onError(String serviceName, NBaseResponse baseResponse) {

            }

            @Override
            public void onSuccess(String serviceName, CheckTerms response) {
                if (response != null) {
                    //是否需要显示
                    if (response.isDisplay()) {
                        PrivacyPolicyManager.getInstance().showTermsDialog(response);
                    }
                }
            }
        });
    }

    /**
     * Looks for the MAP_MODE_TRAFFIC_REPORT menu in the map-mode group. isDefault == 1 maps to
     * true. Once "has_set_traffic_report_type" is true, the server value is ignored. If no such
     * menu exists, the flag and both preferences, including the user marker, are reset to false.
     * A null or empty menu list changes nothing.
     */
    private void syncTrafficReportType(NIndexSettingInfoV2 response) {
        // Both this method and applySideBarMenus run on every settings success, so they read the
        // same menu list independently.
        if (response == null || ((response.sideBarMenus == null || response.sideBarMenus.isEmpty()))) {
            return;
        }
        boolean isTraffic = true;
        // Only the first matching map-mode menu counts; the return below skips the reset at the
        // end.
        for (NIndexSettingInfoV2.MenuGroup item : response.sideBarMenus) {
            if (item != null && item.groupId == NIndexSettingInfoV2.GROUP_ID_MAP_MODE && item.indexMenus != null) {
                for (NIndexSettingInfoV2.MenuItem menuItem : item.indexMenus) {
                    if (menuItem != null && menuItem.id == NIndexSettingInfoV2.MAP_MODE_TRAFFIC_REPORT) {
                        isTraffic = menuItem.isDefault == 1;
                        boolean telAxSet = HomePreferences.getPreferences().getBoolean("has_set_traffic_report_type", false);
                        if (!telAxSet) {
                            SingleMapBizManager.Companion.getInstance().setPresenterFlag(isTraffic);
                            HomePreferences.getPreferences().putBooleanAndApply("traffic_report_type", isTraffic);
                        }
                        return;
                    }
                }
            }
        }
        // Reached when menus exist but no map-mode group has the traffic-report item. Clearing
        // "has_set_traffic_report_type" lets a later server value apply again.
        SingleMapBizManager.Companion.getInstance().setPresenterFlag(false);
        HomePreferences.getPreferences().putBooleanAndApply("has_set_traffic_report_type", false);
        HomePreferences.getPreferences().putBooleanAndApply("traffic_report_type", false);
    }

    private void applySideBarMenus(NIndexSettingInfoV2 response) {
        // With no menus, only the stored heat-map config is reset to its default, and the map is
        // left alone.
        if (response == null || response.sideBarMenus == null || response.sideBarMenus.size() == 0) {
            DriverPreferences.getEditor().setLastHeatMapConfig(DIndexInfoData.HeatMapInfo.getDefault());
            return;
        }
        MapRouterView mapRouterView = SingleMapBizManager.Companion.getInstance().getMapView();
        // If the map view is not there yet, the menus are not applied to the map on this response.
        if (mapRouterView !=null && mapRouterView.getMapView() != null) {
            mapRouterView.getMapView().getMapAsync(map -> {
                applyMenuMapType(response, map);
            });
        }

    }

    private void applyMenuMapType(NIndexSettingInfoV2 response, DidiMap map) {
        // Only the first non-null map-mode group is applied. Type 1 sets mixed mode with the
        // heat-map dispatch off, type 2 with it on, and any other type uses the plain map-type
        // menu.
        for (NIndexSettingInfoV2.MenuGroup item : response.sideBarMenus) {
            if (item == null || item.groupId != NIndexSettingInfoV2.GROUP_ID_MAP_MODE) {
                continue;
            }
            if (item.type == 1) {
                applyTrafficHeatMode(map, false);
                postTrafficMenuState(item,true);
            } else if (item.type == 2) {
                applyTrafficHeatMode(map, true);
                postTrafficMenuState(item,true);
            } else {
                applyMapTypeMenu(item, map);
                postTrafficMenuState(item,false);
            }
            break;
        }

        // The exposure is tracked only while the enabled flag is false; setting it to true right
        // after limits tracking to the first time through, until something clears the flag.
        if (!SingleMapBizManager.Companion.getInstance().getEnabled()){
            HomeOmegaUtil.trackHeatmapExposure(trafficModeSetByApp,HeatMapPrefs.getOrCreateInstance().getHeatMapReqType(),map.isTrafficEnabled());
            SingleMapBizManager.Companion.getInstance().setEnabled(true);
        }
    }

    private void applyTrafficHeatMode(DidiMap map, boolean shouldShowHeatMap) {
        // The switch into mixed mode runs once, until applyMapTypeMenu clears the mixed flag.
        // Saving type 6 makes buildTrafficEvent report both heat maps on.
        if (!DriverPreferences.getEditor().isUsingMixHeatMap()) {
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(6);
            HomePageController.clearHeatMap();
            HomePageController.updateLayerState(true, true, map.isTrafficEnabled());
            DriverPreferences.getEditor().setUsingMixHeatMap(true);
            trafficModeSetByApp = true;
        }
        // The dispatch setting is applied on every call, even when mode setup was skipped because
        // mixed mode was already on.
        HomePageController.whenReady(c -> setHeatMapDispatch(shouldShowHeatMap, c));
    }

    private static void setHeatMapDispatch(boolean enabled, HomePageController c) {
        new ViewModelProvider(c).get(HeatMapDispatchViewModel.class).setEnable(enabled);
    }

    //分组中没有id为2的菜单时，发送关闭实时路况的事件
    private void postTrafficMenuState(NIndexSettingInfoV2.MenuGroup item,boolean isCombine) {
        if (item.indexMenus == null){
            return;
        }
        // The loop stops at the first menu with id 2; null entries are skipped.
        boolean containHeatMap = false;
        for (NIndexSettingInfoV2.MenuItem it : item.indexMenus){
            if (it == null){
                continue;
            }
            if (it.id == 2){
                containHeatMap = true;
                break;
            }
        }

        if (!containHeatMap){
            // Combined groups send the full event with the saved heat-map flags and traffic forced
            // off; plain groups send only the traffic switch set to off.
            if (isCombine){
                HeatMapAndTrafficModeSetting setting = buildTrafficEvent();
                setting.setTrafficModeOn(false);
                EventBus.getDefault().post(setting);
            }else {
                EventBus.getDefault().post(new BoolPairHolder(false,false));
            }
        }
    }

    private void applyMapTypeMenu(NIndexSettingInfoV2.MenuGroup item, DidiMap map) {
        // A null menu list is treated as empty, so only the clean-up after the loop runs.
        List<NIndexSettingInfoV2.MenuItem> menus = item.indexMenus != null ? item.indexMenus : new ArrayList<>();
        for (NIndexSettingInfoV2.MenuItem heat : menus) {
            if (heat.isDefault == 1) {
                boolean isChangeByUser = HomePreferences.getPreferences().getBoolean("has_set_map_type", false);
                // Once the user has chosen a map type, every default item is skipped and the saved
                // request type stays as it is.
                if (isChangeByUser){
                    continue;
                }
                // Menu id 0 saves request type 1 and id 1 saves type 0, and the map is reset only
                // when the type actually changes. Id 2 and unknown ids leave it unchanged. Only
                // the first default item is handled, because of the break below.
                switch (heat.id) {
                    case 0:
                        if (HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != 1){
                            resetMapMode(map);
                        }
                        HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(1);
                        break;
                    case 1:
                        if (HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != 0){
                            resetMapMode(map);
                        }
                        HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(0);
                        break;
                    case 2:
                    default:
                        break;
                }
                break;
            }
        }
        //切换为普通地图后结束掉热力图
        DriverPreferences.getEditor().setUsingMixHeatMap(false);
        trafficModeSetByApp = false;
        // The dispatch view model is turned off once the controller is ready, matching the mixed
        // flag cleared above.
        HomePageController.whenReady(HomeMainPresenter::clearHeatMapDispatch);
    }

    private static void clearHeatMapDispatch(HomePageController c) {
        new ViewModelProvider(c).get(HeatMapDispatchViewModel.class).setEnable(false);
    }

    private void resetMapMode(DidiMap map) {
        // Clears heat-map layers and rebuilds the map mode from the map's current traffic state.
        HomePageController.clearHeatMap();
        HomePageController.setMapMode(map.isTrafficEnabled());
    }

    @Override
    public List<BffRequest> queryList(boolean isSession) {
        // Must run before firstRequest is cleared below, because it reads that flag.
        refreshPopupCount();
        List<BffRequest> source = new ArrayList<>();
        String faceSessionId = IndexInfoFaceVerifyManager.Companion.getInstance().getVerifyResult();
        // The id is removed when empty, so an id from an earlier call is not sent again.
        if (TextUtils.isEmpty(faceSessionId)) {
            indexInfoRequest.getParams().remove("face_session_id");
        } else {
            indexInfoRequest.putParam("face_session_id", faceSessionId);
        }
        indexInfoRequest.putParam("new_version", 1);
        source.add(indexInfoRequest);
        // Tells the settings service whether the self-built map router can be used, as 1 or 0.
        settingsRequest.putParam("is_self_built_map", SingleMapBizManager.Companion.getInstance().isMapRouterAvailable() ? 1 : 0);
        source.add(settingsRequest);
        // Batch order is index info, settings, then terms.
        source.add(termsRequest);
        firstRequest = false;
        return source;
    }

    // 首次请求时，弹窗次数未达上限才请求弹窗
    private void refreshPopupCount() {
        // A limit of 0 or less leaves the popup param untouched. With limit 3, a stored count of 2
        // sends popup=1 on the first request; a count of 3 sends none. Every later request sends
        // popup=0.
        int limit = ApolloSwitches.getInstance().getHomePopupCount();
        if (limit > 0) {
            if (firstRequest) {
                // The count is kept per driver, so switching drivers starts another count.
                String key = "index_info_popup_count" + DriverPreferences.getEditor().getDriverId();
                int count = HomePreferences.getPreferences().getInt(key, 0);
                if (count < limit) {
                    indexInfoRequest.putParam("popup", 1);
                }
            } else {
                indexInfoRequest.putParam("popup", 0);
            }
        }
    }
}
