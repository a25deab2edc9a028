/*
 * Drives the home page. It builds four BFF requests (index info, settings, terms of service, zero
 * take-rate time) and reacts to their results with dialogs, redirects, cached settings and
 * EventBus events. It also applies the side-bar map-mode settings to the heat map. Lifecycle hooks
 * start and stop a traffic subscriber and the message queue strategy, and onDestroy2 releases the
 * view and unregisters from EventBus. getBffRequests must run after onInit2, because it reuses the
 * request objects made in initRequests and rewrites their params on each call.
 */
package com.didiglobal.driver.component.homenew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.didi.common.map.DidiMap;
import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel;
import com.didichuxing.driver.homepage.destination.DestinationStatusManager;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didiglobal.driver.base.holder.BannerRequestHolder;
import com.didiglobal.driver.base.holder.BooleanValueHolder;
import com.didiglobal.driver.base.holder.IndexInfoHolder;
import com.didiglobal.driver.base.holder.SettingInfoHolder;
import com.didiglobal.driver.base.holder.TakeRateTimeHolder;
import com.didiglobal.driver.base.mmsc.MessageQueueManager;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.common.mvp.CompositePresenter;
import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;
import com.didiglobal.driver.component.settingDrawer.SettingInfoCache;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.gsui.main.map.traffic.MainTrafficSubscriberFactory;
import com.didiglobal.driver.gsui.main.map.home.MainTrafficSubscriber;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.nmodel.bffdata.DZeroTakeRateTime;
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

public class HomePagePresenter extends CompositePresenter<HomePageViewNew> {

    /**
     * Created in onInit2 and dereferenced without a null check by onHide, onPause2 and onDestroy2,
     * so those hooks rely on onInit2 having run first.
     */
    private MainTrafficSubscriber statusController;
    /**
     * The four requests are built once in initRequests and reused for every load; getBffRequests
     * returns them as index info, settings, terms, then take rate.
     */
    private BffRequest<DIndexInfoData> indexInfoRequest;
    private BffRequest<NIndexSettingInfo> settingRequest;
    private BffRequest<CheckTerms> termsRequest;
    private BffRequest<DZeroTakeRateTime> takeRateRequest;
    /**
     * True until the first getBffRequests call; updatePopupRequest reads it to ask for the popup
     * only on the first load.
     */
    private boolean firstLoad = true;
    /**
     * Seconds timestamp of the last redirect to redirect_url_main_page; starting at 0 lets the
     * first redirect through.
     */
    private long lastRouteTime = 0;
    /**
     * Set when switchMapMode first turns on the mixed heat map and cleared by applyMenuItems; it
     * is reported in the heat-map exposure event.
     */
    private boolean mapTypeChanged = false;

    HomePagePresenter(Context context) {
        super(context);
    }


    /**
     * initRequests must run before anything calls getBffRequests, which dereferences the request
     * fields. The EventBus registration here pairs with the unregister in onDestroy2.
     */
    @Override public void onInit2() {
        initRequests();
        DestinationStatusManager.INSTANCE.fetchDestinationStatus();
        statusController = MainTrafficSubscriberFactory.Companion.create(context);
        EventBus.getDefault().register(this);
        statusController.onRestoreState(null);
        SingleMapBizManager.Companion.getInstance().setPresenterFlag(false);
        super.onInit2();
    }

    /**
     * Any governance payload posted on EventBus re-sends all four requests. Because this goes
     * through getBffRequests, the popup param is also updated; after the first load it becomes 0
     * whenever the popup switch is on.
     */
    @Subscribe
    public void showRosettaDialog(NSetOnlineStatusResponse.GovernAnceData governAnceData) {
        BffCaller.getInstance().callAll(null, getBffRequests());
    }

    @Override public void onHide() {
        // The body runs once per pause cycle. onPause2 clears bannerRequested, so repeated onHide
        // calls before the next pause return early and skip super.onHide() as well.
        if (bannerRequested) {
            return;
        }
        bannerRequested = true;
        Log.d("testHome", "send action getBanner");
        EventBus.getDefault().post(new BannerRequestHolder(true));
        statusController.onResume2();
        MessageQueueManager.getInstance().resumeStrategy(0);
        super.onHide();
    }

    /**
     * Guards onHide against repeating the banner request and resume calls; onPause2 resets it.
     */
    private boolean bannerRequested;

    @Override public void onPause2() {
        // Clearing the flag lets the next onHide request the banner and resume the subscriber and
        // message strategy again.
        bannerRequested = false;
        statusController.onPause3();
        MessageQueueManager.getInstance().pauseStrategy(0);
        super.onPause2();
    }

    @Override public void onDestroy2() {
        // The view is released first, so it leaves EventBus and posts its closed drawer state
        // before the subscriber is destroyed and the presenter unregisters.
        view.release();
        statusController.onDestroy3();
        EventBus.getDefault().unregister(this);
        super.onDestroy2();
    }

    private void initRequests() {
        // Settings response: cached to preferences at most once a day, stored in SettingInfoCache,
        // posted as SettingInfoHolder and applied to the side-bar map mode. Errors are ignored.
        settingRequest = new BffRequest<>("driver-api/dIndexSettings", new ResponseListener<NIndexSettingInfo>() {
            @Override public void onSuccess(String key, NIndexSettingInfo responseData) {

                // The cached json is rewritten only when the last write is more than 24 h old
                // (24*60*60*1000 = 86,400,000 ms). The timestamp is stored together with the json,
                // so it is rewritten at most once a day. The first run reads 0 and always writes,
                // and a null response is stored as an empty string.
                if (System.currentTimeMillis() - DriverInfoPreferences.getInstance()
                        .getLong("menu_index_response_Time", 0L) > 24 * 60 * 60 * 1000) {
                    String json = responseData != null ? responseData.toString() : "";
                    DriverInfoPreferences.getInstance().putStringAndApply("menu_index_response_json", json);
                    DriverInfoPreferences.getInstance()
                            .putLongAndApply("menu_index_response_Time", System.currentTimeMillis());
                }
                // These run on every success, including a null body. The cache and subscribers may
                // therefore receive null, and applySideBarMenus then falls back to the default
                // heat-map config.
                SettingInfoCache.getInstance().setSettingInfo(responseData);
                EventBus.getDefault().post(new SettingInfoHolder(responseData, true));
                applySideBarMenus(responseData);
            }

            @Override public void onError(String key, NBaseResponse error) {

            }
        });
        // Set once at creation; the param stays on the reused request for every later call.
        settingRequest.putParam("support_new_listen_mode", 1);

        indexInfoRequest = new BffRequest<>("driver/dIndexInfo", new ResponseListener<DIndexInfoData>() {
            @Override public void onSuccess(String key, DIndexInfoData responseData) {
                // A null body stops here, so no IndexInfoHolder is posted for it.
                if (responseData == null) {
                    return;
                }

                // Any value other than 1 asks ListenModeManager to check and reset the listen mode
                // setting.
                if (responseData.showSetListenModeButtonActive != 1) {
                    ListenModeManager.getInstance().checkResetSetting(true);
                }

                if (responseData.popup != null) {
                    new IndexInfoDialog(context).showIndexInfo(responseData.popup);
                }

                if (responseData.commonPopup != null) {
                    if (responseData.commonPopup.popup_type == 1) {
                        SettingsProxy.getInstance().hasFlag(0);
                    }
                    EndOfInterveneDialog.show(responseData.commonPopup);
                }

                if (responseData.drvBirthDayInfo != null) {
                    new ChoiceDialog(context).showChoice(responseData.drvBirthDayInfo.title, responseData.drvBirthDayInfo.content, responseData.drvBirthDayInfo.btnOk, responseData.drvBirthDayInfo.btnCancel);
                }

                // Status color 1 stops the heat-map schedule; anything else, including missing
                // status info, resumes it. Both paths resolve the ViewModel from the controller's
                // store, so they flip the same instance.
                if (responseData.mDriverStatusInfo != null && responseData.mDriverStatusInfo.color == 1) {
                    HomePageController.whenReady(controller -> stopHeatMapSchedule(controller));
                } else {
                    HomePageController.whenReady(controller -> resumeHeatMapSchedule(controller));
                }

                // 跳转间隔至少10分钟
                if (!TextUtils.isEmpty(responseData.redirect_url_main_page)) {
                    long current = TimeUtils.getCurrentTimeSeconds();
                    // Times are in seconds, so the gap must exceed 600. Example: a redirect at
                    // 1,000 s blocks one at 1,500 s (gap 500) but allows one at 1,700 s (gap 700),
                    // which then becomes lastRouteTime.
                    if (current - lastRouteTime > 10 * 60) {
                        DRouter.build(responseData.redirect_url_main_page).start();
                        lastRouteTime = current;
                    }
                }

                // Called on every non-null response, whatever faceVerifyPop holds.
                IndexInfoFaceVerifyManager.Companion.getInstance().execute(context, responseData.faceVerifyPop);


                // Posted last, after the dialogs, the listen-mode check, the heat-map schedule and
                // the redirect have been handled.
                EventBus.getDefault().post(new IndexInfoHolder(responseData));

            }

            @Override public void onError(String key, NBaseResponse error) {

            }
        });
        // Shows the terms dialog only when the response asks for it to be displayed; errors are
        // ignored.
        termsRequest = new BffRequest<>("minos/mCheckTermsOfService", new ResponseListener<CheckTerms>() {
            @Override public void onSuccess(String s, CheckTerms obj) {
                if (obj != null && obj.isDisplay()) {
                    PrivacyPolicyManager.getInstance().showTermsDialog(obj);
                }
            }

            @Override public void onError(String s, NBaseResponse obj) {
                //ignore
            }
        });
        takeRateRequest = new BffRequest<>("driver/dZeroTakeRateTime", new ResponseListener<DZeroTakeRateTime>() {
            @Override public void onSuccess(String s, DZeroTakeRateTime obj) {
                // Posts only when the time segments are present; a null body or null timesegs is
                // dropped.
                if (obj != null && obj.timesegs != null) {
                    EventBus.getDefault().post(new TakeRateTimeHolder(obj));
                }
            }

            @Override public void onError(String s, NBaseResponse obj) {
                //ignore
            }
        });
    }

    /**
     * ViewModelProvider over the controller returns the HeatMapDispatchViewModel kept in that
     * controller's store, so stopping and resuming change the same instance.
     */
    private static void stopHeatMapSchedule(HomePageController controller) {
        new ViewModelProvider(controller).get(HeatMapDispatchViewModel.class).setStopSchedule(true);
    }

    /**
     * Counterpart of stopHeatMapSchedule; it clears the stop flag on the same controller-scoped
     * ViewModel.
     */
    private static void resumeHeatMapSchedule(HomePageController controller) {
        new ViewModelProvider(controller).get(HeatMapDispatchViewModel.class).setStopSchedule(false);
    }

    private void applySideBarMenus(NIndexSettingInfo responseData) {
        // Non-empty side-bar menus are applied once the map is delivered asynchronously, and they
        // are dropped when there is no map view. A null response, or a null or empty menu list,
        // instead stores the default heat-map config.
        if (responseData != null && responseData.sideBarMenus != null && responseData.sideBarMenus.size() != 0) {
            MapRouterView mapView = SingleMapBizManager.Companion.getInstance().getMapView();
            if (mapView != null && mapView.getMapView() != null) {
                // getMapAsync supplies the DidiMap whose traffic state the menu handlers need for
                // layer updates and tracking.
                mapView.getMapView().getMapAsync(map -> applyMenuGroups(responseData, map));
            }
            return;
        }
        DriverPreferences.getEditor().setLastHeatMapConfig(DIndexInfoData.HeatMapInfo.getDefault());
    }

    /**
     * Only the first non-null map-mode group is applied. Type 1 means mixed heat map hidden,
     * type 2 means mixed heat map shown, and any other type falls back to the per-item map type.
     */
    private void applyMenuGroups(NIndexSettingInfo responseData, DidiMap map) {
        for (NIndexSettingInfo.MenuGroup menuGroup : responseData.sideBarMenus) {
            if(menuGroup != null && menuGroup.groupId == NIndexSettingInfo.GROUP_ID_MAP_MODE){
                if (menuGroup.type == 1) {
                    switchMapMode(map, false);
                    EventBus.getDefault().post(new BooleanValueHolder(false));
                } else if (menuGroup.type == 2) {
                    switchMapMode(map, true);
                    EventBus.getDefault().post(new BooleanValueHolder(true));
                } else {
                    applyMenuItems(menuGroup, map);
                }
                break;
            }
        }

        // Runs whether or not a map-mode group was found. Exposure is tracked only while the map
        // manager reports disabled, and enabling it right after keeps later settings responses
        // from tracking again on this path.
        if(!SingleMapBizManager.Companion.getInstance().getEnabled()){
            HomeOmegaUtil.trackHeatmapExposure(mapTypeChanged,
                    HeatMapPrefs.getOrCreateInstance().getHeatMapReqType(), map.isTrafficEnabled());

            SingleMapBizManager.Companion.getInstance().setEnabled(true);
        }
    }

    private void switchMapMode(DidiMap didiMap, boolean isViewOn) {
        // The mixed heat-map setup runs only on the first switch into that mode. It sets request
        // type 6, clears the old heat map, refreshes the layers and records the mode, so later
        // calls only change visibility.
        if (!DriverPreferences.getEditor().isUsingMixHeatMap()) {
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(6);
            HomePageController.clearHeatMap();
            HomePageController.updateLayerState(true, true, didiMap.isTrafficEnabled());
            DriverPreferences.getEditor().setUsingMixHeatMap(true);
            mapTypeChanged = true;
        }
        // Type 1 passes false and type 2 passes true, both through the controller-scoped
        // HeatMapDispatchViewModel.
        HomePageController.whenReady(controller -> setHeatMapVisible(isViewOn, controller));
    }

    private static void setHeatMapVisible(boolean isViewOn, HomePageController controller) {
        HeatMapDispatchViewModel heatMapDispatchViewModel = new ViewModelProvider(controller)
                .get(HeatMapDispatchViewModel.class);
        heatMapDispatchViewModel.setEnable(isViewOn);
    }

    private void applyMenuItems(NIndexSettingInfo.MenuGroup menuGroup, DidiMap map) {
        // A null item list becomes empty, so the loop is skipped and only the mixed-mode reset
        // below runs.
        List<NIndexSettingInfo.MenuItem> menus = menuGroup.indexMenus != null ? menuGroup.indexMenus : new ArrayList<>();
        for (NIndexSettingInfo.MenuItem item : menus) {
            // Only the first default item is considered, and only while has_set_map_type is false.
            // The break after the switch fires even for ids other than 0 and 1, which change
            // nothing.
            if (item.isDefault == 1 && !HomePreferences.getPreferences().getBoolean("has_set_map_type", false)) {
                switch (item.id) {
                    case 0:
                        // Id 0 maps to request type 1 and id 1 to type 0, and the map is cleared
                        // and reset only when the type actually changes. Example: id 0 with stored
                        // type 0 resets the map and then stores 1; with stored type 1 it just
                        // stores 1 again.
                        if(HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != 1) {
                            resetMapView(map);
                        }
                        HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(1);
                        break;
                    case 1:
                        if(HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != 0) {
                            resetMapView(map);
                        }
                        HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(0);
                        break;
                }
                break;
            }
        }
        // Whatever the items hold, a per-item group leaves mixed mode: the flag is cleared,
        // mapTypeChanged is reset and the heat map is hidden.
        DriverPreferences.getEditor().setUsingMixHeatMap(false);
        mapTypeChanged = false;
        HomePageController.whenReady(controller -> hideHeatMap(controller));
    }

    private static void hideHeatMap(HomePageController controller) {
        HeatMapDispatchViewModel heatMapDispatchViewModel = new ViewModelProvider(controller)
                .get(HeatMapDispatchViewModel.class);
        heatMapDispatchViewModel.setEnable(false);
    }

    private void resetMapView(DidiMap map) {
        HomePageController.clearHeatMap();
        HomePageController.setMapMode(map.isTrafficEnabled());
    }

    @Override public List<BffRequest> getBffRequests() {
        // Runs before firstLoad is cleared below, so the popup param reflects whether this is the
        // first load.
        updatePopupRequest();
        List<BffRequest> list = new ArrayList<>();

        String verifySessionId = IndexInfoFaceVerifyManager.Companion.getInstance().getVerifyResult();
        // The face session id is added or removed on every call, so an id from an earlier
        // verification is not resent once getVerifyResult returns empty.
        if (TextUtils.isEmpty(verifySessionId)) {
            indexInfoRequest.getParams().remove("face_session_id");
        } else {
            indexInfoRequest.putParam("face_session_id", verifySessionId);
        }
        indexInfoRequest.putParam("new_version", 0);
        list.add(indexInfoRequest);
        list.add(settingRequest);
        list.add(termsRequest);
        list.add(takeRateRequest);
        // From here on, updatePopupRequest sends popup=0 whenever the popup switch count is
        // positive.
        firstLoad = false;
        return list;
    }

    private void updatePopupRequest() {
        // A switch count of 0 or less leaves the popup param untouched. Otherwise, the first load
        // sends popup=1 only if this driver's stored count is below the switch count: switch 3
        // with stored 1 gives popup=1, while stored 3 leaves it unset. Later loads always send
        // popup=0.
        int popupCount = ApolloSwitches.getInstance().getHomePopupCount();
        if (popupCount > 0) {
            if (firstLoad) {
                int count = HomePreferences.getPreferences()
                        .getInt("index_info_popup_count" + DriverPreferences.getEditor().getDriverId(),
                                0);
                if (count < popupCount) {
                    indexInfoRequest.putParam("popup", 1);
                }
            } else {
                indexInfoRequest.putParam("popup", 0);
            }
        }
    }

    public void onBffRequestsDone() {}

}
