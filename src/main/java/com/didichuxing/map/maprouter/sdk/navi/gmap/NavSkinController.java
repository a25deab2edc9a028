/*
 * Connects the full navigation panel (NavSkinLayer) to the map controller and to caller listeners.
 * startNav switches the view from light to full navigation, wires skinListener into the panel and
 * sets the car-head-up camera and padding. It also takes over the back key and, unless
 * HawaiiRevisionHelper reports a revision, registers for auto-back. Panel callbacks go two ways:
 * status events go to stateListener, while camera, setting and padding events go to navModule and
 * controlListener. stopNav(reason) restores light navigation, reports the reason once to
 * controlListener and then drops it, so setControlListener must be called again before the next
 * session.
 */
package com.didichuxing.map.maprouter.sdk.navi.gmap;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.external.NavStateHolder;
import com.didi.map.sdk.sharetrack.external.view.FullNavSettingFragment;
import com.didi.map.sdk.sharetrack.external.view.NavSettingChangeListener;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.sdk.sharetrack.external.view.NavSkinListener;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.NavViewController;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackNavType;
import com.didichuxing.map.maprouter.sdk.autoback.LightNavListener;
import com.didichuxing.map.maprouter.sdk.business.contract.MapController;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewScheduler;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.ControlListener;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.NavEventListener;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.NavSkinAdapter;
import com.didichuxing.map.maprouter.sdk.navi.gmap.callback.NavStateCallback;
import com.didichuxing.map.maprouter.sdk.util.BackPressHandler;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;

import java.math.BigInteger;

/**
 * 导航面板交互
 */
public class NavSkinController {

    /**导航面板*/
    private NavSkinLayer navSkin;
    private final IMapRouterContract.IViewInternal viewInternal;
    private final MapController navModule;
    /**是否正在导航*/
    private boolean navActive;
    private FragmentActivity activity;
    /**导航状态监听*/
    private NavEventListener stateListener;
    /**导航事件回调*/
    private ControlListener controlListener = null;

    /**
     * Starts as a default Padding and is replaced on each onPaddingChanged; startNav re-applies
     * the last saved value, so padding carries across sessions.
     */
    private Padding cameraConfig = new Padding(); //相机内边距
    /**设置界面*/
    private FullNavSettingFragment settingsFragment;

    public NavSkinController(IMapRouterContract.IViewInternal viewInternal, MapController navModule) {
        this.viewInternal = viewInternal;
        this.navModule = navModule;
    }

    /**
     * Forwards only while a panel is held, that is between startNav and stopNav.
     */
    public void updateSkinState(boolean show, int orderStage) {
        if (navSkin != null) {
            navSkin.updateOrderState(show, orderStage);
        }
    }

    public void setControlListener(ControlListener controlHandler) {
        this.controlListener = controlHandler;
    }

    public void setStateListener(NavStateCallback stateHandler) {
        // Listeners of other types are ignored.
        if (stateHandler instanceof NavEventListener) {
            this.stateListener = (NavEventListener) stateHandler;
        }
    }

    /**
     * The back key stops with reason 1, the same value the panel's back button uses; auto-back
     * stops with reason 0.
     */
    private final BackPressHandler.OnBackPressedListener backListener = new BackPressHandler.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            stopNav(1);
            return true;
        }
    };

    /**
     * Status callbacks are passed unchanged to stateListener when one is set; the camera, settings
     * and padding callbacks also act on navModule.
     */
    private final NavSkinListener skinListener = new NavSkinAdapter() {

        @Override
        public void onNavReset() {
            if (stateListener != null) {
                stateListener.onNavReset();
            }
        }

        @Override
        public void onNavState(NavStateHolder stateHolder) {
            if (stateListener != null) {
                stateListener.onNavState(stateHolder);
            }
        }

        @Override
        public void onNavEvent(long routeId, String event) {
            if (stateListener != null) {
                stateListener.onNavEvent(routeId, event);
            }
        }

        @Override
        public void onNavFinished() {
            if (stateListener != null) {
                stateListener.onNavFinished();
            }
        }

        @Override
        public void onNavPoint(long routeId, BigInteger latest, int offset, long orignial) {
            if (stateListener != null) {
                stateListener.onNavPoint(routeId, latest, offset, orignial);
            }
        }

        @Override
        public void onNavClosed() {
            if (stateListener != null) {
                stateListener.onNavClosed();
            }
        }

        @Override
        public void onCameraModeChanged(CameraMode mode) {
            // The new mode is applied to the map first and then reported to the caller.
            if (navModule != null) {
                navModule.setCameraMode(mode);
            }
            if (controlListener != null) {
                controlListener.onCameraModeChanged(mode);
            }
        }

        @Override
        public void onNavBackRequested() {
            stopNav(1);
        }

        @Override
        public void onSettingsRequested() {
            //打开设置
            if (settingsFragment == null) {
                // The listener reads controlListener when each event fires, so setting events
                // after stopNav has dropped it are ignored.
                settingsFragment = new FullNavSettingFragment();
                settingsFragment.setSettingListener(new NavSettingChangeListener() {
                    @Override
                    public void onLaunchThirdNav(Activity activity) {
                        if (controlListener != null) {
                            controlListener.onLaunchThirdNav(activity);
                        }
                    }

                    @Override
                    public void onVoiceSettingChanged(boolean voiceEnabled) {
                        if (controlListener != null) {
                            controlListener.onVoiceSettingChanged(voiceEnabled);
                        }
                    }

                    @Override
                    public void onZoomSettingChanged(boolean zoomEnabled) {
                        // The zoom setting is mapped to the map's follow mode.
                        if (navModule != null) {
                            navModule.setFollowMode(zoomEnabled);
                        }
                    }

                    @Override
                    public void onSkinModeChanged(int newMode) {
                        // Non-zero modes are passed on unchanged; only 0 is resolved from the
                        // night-mode state.
                        int newSkinMode = newMode;
                        //0 时按当前夜间模式换算为 2（夜间）或 1（日间）
                        if (newMode == 0) {
                            if (NightModeManager.getInstance(viewInternal.getApplicationContext()).getNightModeState() == NightModeState.NIGHT) {
                                newSkinMode = 2;
                            } else {
                                newSkinMode = 1;
                            }
                        }
                        if (controlListener != null) {
                            controlListener.onSkinModeChanged(newSkinMode);
                        }
                    }
                });
            }
            // The dialog is shown only when startNav has set an activity.
            if (activity != null) {
                settingsFragment.showDialog(activity.getSupportFragmentManager(), FullNavSettingFragment.class.getName());
            }
        }

        @Override
        public void onCameraModeSelected(CameraMode cameraMode) {
            if (controlListener != null) {
                controlListener.onCameraModeSelected(cameraMode);
            }
        }

        @Override
        public void onPaddingChanged(int left, int top, int right, int bottom) {
            //保存相机内边距
            cameraConfig = new Padding(left, right, top, bottom);
            // The padding is applied at once as well as saved for the next startNav.
            if (navModule != null) {
                navModule.setRouteDetail(cameraConfig);
            }
        }
    };

    public void startNav(FragmentActivity activity, LatLng vehicleLatLng) {
        // Nothing happens without a view or when MapVendorProvider reports map navigation as
        // disabled; the back key is then not taken either.
        if (viewInternal == null || !MapVendorProvider.isMapNavEnabled()) {
            return;
        }
        this.activity = activity;
        viewInternal.setLightNavViewVisible(false);
        viewInternal.showFullNav();
        // The panel is fetched after showFullNav; if it is null, the map camera is still
        // configured below.
        navSkin = viewInternal.getNavSkin();
        if (navSkin != null) {
            //导航面板设置事件监听，监听面板上的设置动作
            navSkin.setOnSkinInteractionListener(skinListener);
            navSkin.setCameraMode(CameraMode.CAR_HEAD_UP);
            navSkin.show();
            // The panel's bottom corners take the map skin's top and bottom insets.
            NavViewController mapViewSkin = viewInternal.getMapSkin();
            if (mapViewSkin != null) {
                navSkin.setLeftBottom(mapViewSkin.getTopInset());
                navSkin.setRightBottom(mapViewSkin.getBottomInset());
            }
        }
        if (navModule != null) {
            // The saved padding is applied only when HawaiiRevisionHelper reports no revision.
            if (!HawaiiRevisionHelper.getInstance().isRevision()) {
                if (cameraConfig != null) {
                    navModule.setRouteDetail(cameraConfig);  //设置相机内边距
                }
            }

            // Rotation is enabled for full navigation; stopNav turns it off again.
            navModule.setRotateEnabled(true);
            //设置相机模式为：车头向上
            navModule.setCameraMode(CameraMode.CAR_HEAD_UP);
            //重置最佳视野模块信息
            BestViewScheduler.getInstance().cancel();
        }
        //监听物理返回事件（点击系统返回键）
        BackPressHandler.setListener(backListener);

        // Auto-back stops the session with reason 0, whatever type and reason it reports.
        if (!HawaiiRevisionHelper.getInstance().isRevision()) {
            AutoBackController.getInstance(viewInternal.getApplicationContext()).setNavType(AutoBackNavType.INNER_NAVIGATION);
            AutoBackController.getInstance(viewInternal.getApplicationContext()).setLightNavListener(new LightNavListener() {
                @Override
                public void backToLightNav(int newAutoBackNavType, int autoBackReason) {
                    stopNav(0);
                }
            });
        }

        // The caller is told about the start only after the view, camera, back key and auto-back
        // are set up.
        if (controlListener != null) {
            controlListener.onNavStart();
        }

    }

    public void stopNav(int reason) {
        // Without a view, stopNav does nothing, and the listeners and back handler stay
        // registered.
        if (viewInternal == null) {
            return;
        }
        viewInternal.showLightNav();
        if (navModule != null) {
            navModule.setRotateEnabled(false);
        }
        // The reason is reported, and then the listener is dropped.
        if (controlListener != null) {
            controlListener.onStopNav(reason);
            controlListener = null;
        }
        navActive = false;
        // Dropping the panel turns updateSkinState into a no-op until the next startNav.
        navSkin = null;
        AutoBackController.getInstance(viewInternal.getApplicationContext()).release();
        BackPressHandler.setListener(null);
    }

}
