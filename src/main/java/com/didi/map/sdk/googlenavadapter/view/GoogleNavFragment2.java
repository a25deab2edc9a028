/*
 * Full-screen in-app navigation screen that hosts the Google Navigation SDK fragment under a skin
 * overlay and serves as the ShareTrackCallback the navigator reports to. attachNewFragment adds it
 * to the activity's back stack. onCreateView then inflates the layout, wires the listeners, adds
 * the SDK fragment inside the mask view and applies the camera and night modes. A touch on the
 * mask marks the user as interacting and restarts a 10-second timer, after which mAutoBackTask
 * restores the chosen camera mode. finish() pops or removes the screen. onDestroy, which
 * safeDestroy can also call directly, releases the navigator, the skin and the SDK fragment.
 */
package com.didi.map.sdk.googlenavadapter.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ddmap.sdk.degrade.gnav.GoogleNavDegrader;
import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.googlenavadapter.OrderNavigationReporter;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didi.map.sdk.sharetrack.external.ShareTrackCallback;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didi.map.sdk.sharetrack.external.view.FullNavSettingFragment;
import com.didi.map.sdk.sharetrack.external.view.FullScreenNavSkinView;
import com.didi.map.sdk.sharetrack.external.view.INavSettingListener;
import com.didi.map.sdk.sharetrack.external.view.NavSettingChangeListener;
import com.didi.map.sdk.sharetrack.external.view.NavSkinListener;
import com.didi.map.sdk.sharetrack.external.view.RouteOptionsFragment;
import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig;
import com.didi.map.sdk.utils.MapUtils;
import com.didi.map.setting.common.MapSettingManager;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.maprouter.OrderInfoManager;
import com.didi.map.global.component.driveromega.OmegaTracker;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didiglobal.driver.au.R;
import com.google.android.libraries.navigation.NavigationMap;
import com.google.android.libraries.navigation.NightModeChangedEvent;
import com.google.android.libraries.navigation.StylingOptions;
import com.google.android.libraries.navigation.SupportNavigationFragment;

import java.util.HashMap;
import java.util.Map;

public class GoogleNavFragment2 extends Fragment implements ShareTrackCallback {

    private static final String TAG = "GoogleNavFragment2";

    /**
     * Back stack entry name, shared by attachNewFragment and both pop calls in finish().
     */
    private static final String NAV_FRAG_NAME = "MapRouterGoogleNav";
    /**
     * The fragment is only added under this tag when the auto-back config flag is on. finish()
     * only looks it up under that same flag.
     */
    private static final String TAG_GOOGLE_NAV = "GoogleNavFragment2";
    /**
     * The main looper makes the auto-back task run on the UI thread, where it can touch the views
     * and the camera.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ShareTrackNavigator mNavigator;
    private FullScreenNavSkinView mSkinView;

    /**
     * The mode that updateCameraMode applies. It changes only through onCameraModeChange.
     */
    private CameraMode mCurrentCameraMode = CameraMode.CAR_HEAD_UP;
    /**
     * The last padding the skin reported. broadOrderStateChange reuses its left, top and right
     * values.
     */
    private MapPadding mOriginPadding = new MapPadding();
    private View mSafeToolView;
    private View mTelephoneView;
    private SupportNavigationFragment mNavFragment;
    private boolean mIsNight;
    private FullNavMaskView mMaskView;
    private RouteOptionsFragment mRouteOptionsFragment;
    private INavSettingListener mNavSettingListener;

    public void setNavSettingListener(INavSettingListener l) {
        mNavSettingListener = l;
    }

    /**
     * Returns the new fragment as the navigator's callback. It returns null when the activity is
     * null, when the container view is missing or when the commit throws. commitAllowingStateLoss
     * lets the add go through even after the activity has saved its state.
     */
    public static ShareTrackCallback attachNewFragment(
            FragmentActivity fragmentActivity, int containerId, INavSettingListener l) {
        if (fragmentActivity == null) {
            return null;
        }
        if (fragmentActivity.findViewById(containerId) == null) {
            ShareTrackLogger.log(TAG, "attachNewFragment containerId's view is null");
            return null;
        }
        GoogleNavFragment2 fragment = new GoogleNavFragment2();
        fragment.setNavSettingListener(l);
        try {
            if (DriverNavApolloConfig.INSTANCE.getInnerNavAutobackLight()) {
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                        .add(containerId, fragment, TAG_GOOGLE_NAV)
                        .addToBackStack(NAV_FRAG_NAME)
                        .commitAllowingStateLoss();
            } else {
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                        .add(containerId, fragment)
                        .addToBackStack(NAV_FRAG_NAME)
                        .commitAllowingStateLoss();
            }
            return fragment;
        } catch (Exception ex) {
            ShareTrackLogger.log(TAG, "attachNewFragment " + ex.getMessage());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The mask view id is also the container for the SDK fragment (see initGoogleNav), so map
        // touches pass through FullNavMaskView.dispatchTouchEvent.
        View root = inflater.inflate(R.layout.maprouter_google_nav_layout, container, false);
        mMaskView = root.findViewById(R.id.maprouter_nav_full_container);
        // 操作栏
        mSkinView = root.findViewById(R.id.maprouter_nav_full_skin);
        // setSafeToolView and setTelephoneView can run before the view exists. They store the
        // views in these fields, which are handed to the skin here.
        mSkinView.setSafeToolView(mSafeToolView);
        mSkinView.setTelephoneView(mTelephoneView);
        // 初始化监听
        initListeners();
        // 初始化导航
        initGoogleNav();
        // 初始化夜间模式
        initNightMode();
        // Order matters: initNightMode returns early when mNavFragment is null, so it has to run
        // after initGoogleNav.
        return root;
    }

    private void initListeners() {
        // 设置图标监听
        mSkinView.setOnSkinInteractionListener(mOnSkinInteractionListener);
        // 地图监听
        mMaskView.setOnNavMaskDraggedListener(() -> {
            // 10秒无操作，则自动回到正常状态
            if (mHandler != null) {
                // Removing before posting restarts the countdown, so the task runs 10,000 ms after
                // the last touch-down rather than after the first one.
                mHandler.removeCallbacks(mAutoBackTask);
                mHandler.postDelayed(mAutoBackTask, 10000);
            }
            if (mSkinView != null) {
                mSkinView.setUserInteracting(true);
            }
        });
    }

    /**
     * Shared by the settings dialog and the route options sheet, so changes from either screen
     * reach the navigator the same way.
     */
    private NavSettingChangeListener mFullNavSettingListener = new NavSettingChangeListener() {
        @Override
        public void onSettingChanged(boolean isEnabled) {
            if (mNavigator != null) {
                mNavigator.setSwitchEnabled(isEnabled);
            }
        }

        @Override
        public void onSettingChanged(int mode) {
            // The mode argument is ignored. initNightMode reads the current value again from
            // MapSettingManager.
            initNightMode();
        }

        @Override
        public void onOptionChanged(int routeSearchStrategy) {
            // Route strategy changes are applied only in Japan and only when the Japan route
            // option config is on. Otherwise they are dropped.
            if (mNavigator != null && MapUtils.isJapan() && DriverNavApolloConfig.INSTANCE.getNavRouteOptionJp()) {
                mNavigator.setRouteStrategy(routeSearchStrategy);
            }
        }

        @Override
        public void onLaunchThirdNav(Activity activity) {
            if (mNavSettingListener != null) {
                mNavSettingListener.onLaunchThirdNav(activity);
            }
        }
    };

    private NavSkinListener mOnSkinInteractionListener = new NavSkinListener() {
        @Override
        public void onRecenter(CameraMode cameraMode) {
            // Reports 1 for head-up and 0 for any other mode.
            int type = (cameraMode == CameraMode.CAR_HEAD_UP) ? 1 : 0;
            OrderNavigationReporter.getInstance().trackNavEvent("map_in_app_recenter", type);
            // Applies the stored mode again without changing it. The pending auto-back is then
            // cancelled because the camera has already been restored.
            updateCameraMode();
            // 移除自动回退任务
            if (mHandler != null) {
                mHandler.removeCallbacks(mAutoBackTask);
            }
        }

        @Override
        public void onSettingClick() {
            // The dialog fragment is created once, on the first click, and reused after that. It
            // is only shown while the fragment is attached to an activity.
            if (mNavSettingFragment == null) {
                mNavSettingFragment = new FullNavSettingFragment();
                mNavSettingFragment.setSettingListener(mFullNavSettingListener);
            }
            if (getActivity() != null) {
                mNavSettingFragment.showDialog(getActivity().getSupportFragmentManager(),
                        FullNavSettingFragment.class.getName());
            }
        }

        @Override
        public void onExitClick() {
            // 移除界面
            int strategy = (mNavigator != null) ? mNavigator.getRouteStrategy(-1) : -999;
            OrderNavigationReporter.getInstance().trackCloseNavi(strategy);
            if (getActivity() != null) {
                // Exit goes through the activity's back handling instead of calling finish()
                // directly.
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onCameraModeChange(CameraMode cameraMode) {
            int type = (cameraMode == CameraMode.CAR_HEAD_UP) ? 1 : 0;
            OrderNavigationReporter.getInstance().trackNavEvent("in_app_navi_mode_shift", type);
            // Stored first so that updateCameraMode and any later auto-back use the new mode.
            mCurrentCameraMode = cameraMode;
            if (mHandler != null) {
                mHandler.removeCallbacks(mAutoBackTask);
            }
            updateCameraMode();
            if (mSkinView != null) {
                mSkinView.setUserInteracting(false);
            }
        }

        @Override
        public void onViewPaddingChange(int left, int top, int right, int bottom) {
            // 更新视野
            try {
                // Stored even when the map is not ready, so a later broadOrderStateChange can
                // apply it again.
                mOriginPadding = new MapPadding(left, top, right, bottom);
                if (mNavFragment != null && mNavFragment.getMap() != null) {
                    ShareTrackLogger.log("GoogleFull", "viewPadding: left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
                    mNavFragment.getMap().setPadding(left, top, right, bottom);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onRouteOptionsClick() {
            if (mRouteOptionsFragment == null) {
                mRouteOptionsFragment = new RouteOptionsFragment();
                mRouteOptionsFragment.setListener(mFullNavSettingListener);
            }
            if (getActivity() != null) {
                mRouteOptionsFragment.showSafely(getActivity().getSupportFragmentManager(),
                        RouteOptionsFragment.class.getName());
            }
        }
    };

    /**
     * Fires after 10 seconds without a new touch. It clears the interacting state and snaps the
     * camera back to mCurrentCameraMode.
     */
    private Runnable mAutoBackTask = new Runnable() {
        @Override
        public void run() {
            if (mSkinView != null) {
                mSkinView.setUserInteracting(false);
            }
            updateCameraMode();
        }
    };

    /**
     * 初始化GoogleNav相关信息
     */
    private void initGoogleNav() {
        try {
            // The SDK fragment goes into this fragment's child manager, inside the mask container.
            // The four theme colors are all the same, so day and night share one palette.
            mNavFragment = new SupportNavigationFragment();
            getChildFragmentManager().beginTransaction().add(R.id.maprouter_nav_full_container, mNavFragment)
                    .commitAllowingStateLoss();
            StylingOptions options = new StylingOptions()
                    .primaryDayModeThemeColor(0xFF212A34)
                    .secondaryDayModeThemeColor(0xFF212A34)
                    .primaryNightModeThemeColor(0xFF212A34)
                    .secondaryNightModeThemeColor(0xFF212A34);
            mNavFragment.setStylingOptions(options);
            mNavFragment.setEtaCardEnabled(false);
            mNavFragment.setRecenterButtonEnabled(false);
            mNavFragment.setSpeedLimitIconEnabled(true);
            // Any failure in this block is caught, so view creation goes on and the camera mode
            // below is still applied.
            if (DriverNavApolloConfig.INSTANCE.getGoogleNavTraffic()) {
                mNavFragment.getMap().setTrafficEnabled(true);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // 更新镜头跟随
        updateCameraMode();
    }

    /**
     * Head-up follows the device location with argument 0, and any other mode shows the route
     * overview. If the fragment or the camera is not available yet, nothing happens.
     */
    private void updateCameraMode() {
        try {
            if (mNavFragment != null && mNavFragment.getCamera() != null) {
                if (mCurrentCameraMode == CameraMode.CAR_HEAD_UP) {
                    mNavFragment.getCamera().followMyLocation(0);
                } else {
                    mNavFragment.getCamera().showRouteOverview();
                }
            }
        } catch (Throwable ex) {
            ShareTrackLogger.log(TAG, "camera: " + ex.getMessage());
        }
    }

    /**
     * 初始化夜间模式
     */
    private void initNightMode() {
        if (getContext() == null || mNavFragment == null) {
            return;
        }
        // 1 forces day, 2 forces night, and 0 lets the SDK switch by itself and mirrors its
        // changes through a listener. Any other value changes nothing.
        int mapMode = MapSettingManager.getInstance(getContext()).getDayNightMode();
        switch (mapMode) {
            case 1:
                try {
                    mNavFragment.setForceNightMode(1);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // The fragment flag, the skin and the app-wide NightModeManager are kept in step,
                // so the other screens match the map.
                mIsNight = false;
                if (mSkinView != null) {
                    mSkinView.setNightMode(false);
                }
                if (getContext() != null) {
                    NightModeManager.getInstance(getContext()).setNightModeState(NightModeState.DAY);
                }
                break;
            case 2:
                try {
                    mNavFragment.setForceNightMode(2);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                mIsNight = true;
                if (mSkinView != null) {
                    mSkinView.setNightMode(true);
                }
                if (getContext() != null) {
                    NightModeManager.getInstance(getContext()).setNightModeState(NightModeState.NIGHT);
                }
                break;
            case 0:
                try {
                    mNavFragment.setForceNightMode(0);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                try {
                    // In automatic mode each SDK day/night change is copied to mIsNight, the skin
                    // and NightModeManager.
                    mNavFragment.setOnNightModeChangedListener((NightModeChangedEvent nightModeChangedEvent) -> {
                        mIsNight = nightModeChangedEvent.inNightMode();
                        if (mSkinView != null) {
                            mSkinView.setNightMode(mIsNight);
                        }
                        if (getContext() != null) {
                            NightModeManager.getInstance(getContext())
                                    .setNightModeState(mIsNight ? NightModeState.NIGHT : NightModeState.DAY);
                        }
                    });
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * 订单状态变化
     */
    @Override
    public void broadOrderStateChange(boolean isEndCar, int dropoffPadding) {
        try {
            if (mNavFragment == null) {
                return;
            }
            NavigationMap navMap = mNavFragment.getMap();
            if (navMap == null) {
                return;
            }
            // A fallback of zero padding, so the calls below never read a null object.
            if (mOriginPadding == null) {
                mOriginPadding = new MapPadding();
            }
            if (isEndCar) {
                navMap.setPadding(mOriginPadding.left, mOriginPadding.top, mOriginPadding.right, dropoffPadding);
            } else {
                navMap.setPadding(mOriginPadding.left, mOriginPadding.top, mOriginPadding.right, mOriginPadding.bottom);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setGoogleNavigator(ShareTrackNavigator googleNavigator) {
        mNavigator = googleNavigator;
    }

    @Override
    public void updateEtaEda(int eta, int eda) {
        if (mSkinView != null) {
            // The skin is made visible on the first ETA update if it is still hidden.
            if (mSkinView.getVisibility() != View.VISIBLE) {
                mSkinView.setSkinVisibility(View.VISIBLE);
            }
            mSkinView.updateEtaEda(eta, eda);
        }
    }

    @Override
    public void setTelephoneView(View telephoneView) {
        // Stored so that onCreateView can pass it on if the view is not built yet. It is forwarded
        // right away when it is.
        mTelephoneView = telephoneView;
        if (mSkinView != null) {
            mSkinView.setTelephoneView(telephoneView);
        }
    }

    @Override
    public void setSafeToolView(View safeToolView) {
        mSafeToolView = safeToolView;
        if (mSkinView != null) {
            mSkinView.setSafeToolView(safeToolView);
        }
    }

    @Override
    public void finish() {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        if (!getActivity().isFinishing()) {
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // With state already saved, the fragment is removed by tag with state loss allowed
                // instead of being popped, because pops after a state save are refused. If no
                // tagged fragment is found, it falls through to the pop.
                if (DriverNavApolloConfig.INSTANCE.getInnerNavAutobackLight()
                        && fragmentManager.isStateSaved()) {
                    Fragment existing = fragmentManager.findFragmentByTag(TAG_GOOGLE_NAV);
                    if (existing != null) {
                        fragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss();
                        return;
                    }
                }
                // The config chooses between an asynchronous pop and an immediate one. Both pop
                // NAV_FRAG_NAME and every entry above it.
                if (ShareTrackApolloHelper.INSTANCE.getGooglePopOptEnabled()) {
                    fragmentManager.popBackStack(NAV_FRAG_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    fragmentManager.popBackStackImmediate(NAV_FRAG_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception ex) {
                ShareTrackLogger.log(TAG, "pop: " + ex.getMessage());
                // If the pop fails, resources are still released through safeDestroy.
                safeDestroy();
            }
        } else {
            // 0: removed, 1: exception, 2: nav fragment missing
            int type = 1;
            // type stays 1 if commitNow throws. commitNow removes the SDK fragment synchronously,
            // before the activity finishes tearing down.
            safeDestroy();
            ShareTrackLogger.log(TAG, "destroy when finishing");

            if (ShareTrackApolloHelper.INSTANCE.getGoogleNavDestroyEnabled()) {
                try {
                    if (mNavFragment != null) {
                        // 移除GoogleNav的SupportNavigationFragment
                        getChildFragmentManager().beginTransaction().remove(mNavFragment).commitNow();
                        ShareTrackLogger.log(TAG, "remove nav fragment success");
                        type = 0;
                    } else {
                        ShareTrackLogger.log(TAG, "nav fragment is null");
                        type = 2;
                    }
                } catch (Exception e) {
                    ShareTrackLogger.log(TAG, "exception when remove nav fragment: " + e.toString());
                }
                reportRemoveNavFragmentResultEvent(type);
            } else {
                // Reached when the destroy config is off. The SDK fragment is left for the normal
                // lifecycle and nothing is reported.
                ShareTrackLogger.log(TAG, "getShouldCallDestroy = true");
            }
        }
    }

    /**
     * Sends the exit result (0, 1 or 2, as described in finish()) with the driver id, the order id
     * and the current time. Reporting failures are only logged.
     */
    private void reportRemoveNavFragmentResultEvent(int type) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("order_id", OrderInfoManager.getInstance().getOrderId());
            params.put("remove_type", type);
            params.put("timestamp", System.currentTimeMillis());
            OmegaTracker.trackEvent("tech_map_driversharetrack_navi_exit", params);
            ShareTrackLogger.log(TAG, "report tech_map_driversharetrack_navi_exit success");
        } catch (Exception e) {
            ShareTrackLogger.log(TAG, "exception when report tech_map_driversharetrack_navi_exit", e);
        }
    }

    private FullNavSettingFragment mNavSettingFragment;

    /**
     * Calls onDestroy directly to release resources, then removes this fragment only if the
     * activity is not finishing. In finish()'s finishing branch that removal is skipped. Any
     * exception is logged.
     */
    private void safeDestroy() {
        try {
            // 触发onDestroy生命周期
            onDestroy();
            if (getActivity() != null && !getActivity().isFinishing()
                    && getActivity().getSupportFragmentManager() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(this).commitNowAllowingStateLoss();
            }
        } catch (Exception ex) {
            ShareTrackLogger.log(TAG, "destroy: " + ex.getMessage());
        }
    }

    /**
     * Called when the fragment is no longer in use. This is called after
     * {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        // Can run twice, through safeDestroy and then through the lifecycle. Each field is nulled
        // after its release, so a second run skips those steps.
        super.onDestroy();
        if (mHandler != null) {
            // Cancels a pending auto-back so it cannot touch a released skin or camera.
            mHandler.removeCallbacks(mAutoBackTask);
        }
        if (mMaskView != null) {
            mMaskView.setOnNavMaskDraggedListener(null);
            mMaskView = null;
        }
        if (mSkinView != null) {
            mSkinView.release();
            mSkinView = null;
            // The skin listener is dropped together with the skin, so a later click callback
            // cannot reach this fragment.
            mOnSkinInteractionListener = null;
        }
        if (mNavigator != null) {
            // The navigator is stopped before it is destroyed, and the reference is cleared so a
            // repeat call does not destroy it again.
            mNavigator.stopNav();
            mNavigator.destroy();
            mNavigator = null;
            ShareTrackLogger.log(TAG, "mNavigator destroyed");
        }
        mNavSettingListener = null;
        if (mNavFragment != null) {
            try {
                // The night-mode listener is cleared first, so it cannot update the skin or
                // NightModeManager after release. Any error from the SDK fragment is ignored.
                mNavFragment.setOnNightModeChangedListener(null);
                mNavFragment.onDestroy();
            } catch (Throwable ignore) {
            }
        }
        mSafeToolView = null;
        mTelephoneView = null;
        ShareTrackLogger.log(TAG, "fragment destroyed");
        if (getActivity() != null) {
            // Releases the degrade manager entry for this activity. This needs an attached
            // activity and is skipped otherwise.
            GoogleNavDegrader.DegradeManager.getInstance().release(getActivity());
        }
    }
}
