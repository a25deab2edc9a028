/*
 * Hosts a Google-vendor map navigation screen inside a fragment. onCreateView inflates the layout,
 * requests the map asynchronously and wires the skin listener. Once the map is ready, the camera
 * moves to the last known location, and initNavigator creates the navigator, the best-view
 * controller and a repeating memory-trim task before the day or night style is applied. Skin,
 * best-view and settings listeners turn user actions into navigator calls, and stopNav tears
 * everything down and removes the fragment. Most methods check for null because the map, navigator
 * and views exist only between map readiness and stopNav.
 */
package com.didi.map.sdk.sharetrack.gmap.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.CameraUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.DidiMap;
import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.view.FullNavSettingFragment;
import com.didi.map.sdk.sharetrack.external.view.FullScreenNavSkinView;
import com.didi.map.sdk.sharetrack.external.view.NavSettingChangeListener;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.sdk.sharetrack.external.view.NavSkinListener;
import com.didi.map.sdk.sharetrack.external.view.NavSubView;
import com.didi.map.sdk.sharetrack.external.view.SpeedDisplay;
import com.didi.map.sdk.sharetrack.gmap.ParameterGetter;
import com.didi.map.sdk.sharetrack.gmap.navigation.NavigationContracts;
import com.didi.map.sdk.sharetrack.hawaii.view.HawaiiLimitSpeedView;
import com.didi.map.sdk.sharetrack.hawaii.view.HawaiiNavCardView;
import com.didi.map.setting.common.MapSettingManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.nightmode.sdk.NightModeListener;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.au.R;

import java.util.List;

public class GMapNavigationFragment extends MapLifecycleFragment
        implements NavigationContracts.NavigationView,
        NightModeListener {

    /**
     * Set in onAttach; the card views and the night-mode managers need it, so they only work once
     * the fragment is attached.
     */
    private Context mContext = null;
    private DidiMap2 mMap;
    private ParameterGetter mGetter;
    private FullScreenNavSkinView mSkinView = null;
    private BestViewController mBestViewHandler;
    private String mDestName;//目的地名字
    private Handler mHandler;
    /**
     * Last padding reported by the skin; kept so it can be applied when the navigator is created
     * later, and restored by broadOrderStateChange.
     */
    private MapPadding mPadding;
    private HawaiiNavCardView mNavInfoView = null;
    private HawaiiLimitSpeedView mSpeedView = null;
    private NavigationContracts.Navigator2 mNavigator = null;
    /**
     * Last applied day or night state; onNightModeStateChange returns early when the new state
     * equals it, so each style change is applied once.
     */
    private NightModeState mNightModeState;//夜间模式状态
    /**
     * One minute in milliseconds: 1 × 60 × 1000 = 60000.
     */
    private static final Long INTERVAL_MEMORY = 1 * 60 * 1000L;
    private FullNavSettingFragment mNavSettingFragment;
    /**
     * Set by stopNav so that a map finishing its load afterwards is dropped by isDestroy.
     */
    private boolean mIsStopNav = false;


    /**
     * GMapNavController creates this fragment by reflection through exactly this public
     * constructor with a ParameterGetter argument.
     */
    public GMapNavigationFragment(ParameterGetter getter) {
        this.mGetter = getter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /** ---------------------------------- life cycle start ------------------------------- */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mapkit_layout_gmap_hawaii_navigator, container, false);
        mMapView = view.findViewById(R.id.map_view);
        mMapView.init(MapVendor.GOOGLE);
        mMapView.getMapAsync((DidiMap map) -> {
            // The map callback can arrive after the fragment was removed or stopped, so isDestroy
            // is checked before any map work.
            if (isDestroy()) {
                GMapNavigator.Companion.log("onMapReady.but isDestroy");
                return;
            }

            GMapNavigator.Companion.log("onMapReady");
            // Cast to DidiMap2 because the navigator and BestViewController both take that type.
            this.mMap = (DidiMap2) map;
            map.getUiSettings().setZoomControlsEnabled(false);

            // 地图首次定位到我的位置
            if (getContext() != null) {
                DIDILocation location = DIDILocationManager.getInstance(getContext())
                        .getLastKnownLocation();
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Zoom 16.55 centred on the cached location; the move is skipped when no
                    // location is cached.
                    CameraUtils.moveCamera(mMap, false, Float.valueOf(16.55f), latLng, null, null);
                }
            }

            // 初始化导航
            initNavigator();

            // 设置夜间模式
            if (isNight()) {
                // If no night-mode event has arrived yet, mNightModeState is still null, so this
                // call always applies a style; otherwise it applies only when the state differs.
                onNightModeStateChange(NightModeState.NIGHT);
            } else {
                onNightModeStateChange(NightModeState.DAY);
            }
        });
        mSkinView = view.findViewById(R.id.navigator_skin_view);
        mSkinView.setOnSkinInteractionListener(mSkinListener);
        if (mContext != null) {
            // Removed again in onDestroy through the same application context.
            NightModeManager.getInstance(mContext.getApplicationContext()).addListener(this, false);
        }
        return view;
    }

    /**
     * 初始化导航
     */
    private void initNavigator() {
        // Runs before the navigator is built, so the card and speed views returned by the
        // NavigationView getters already exist when GMapNavigator receives this fragment.
        attachInfoView();

        mNavigator = new GMapNavigator(mMap, mGetter, this);
        //设置地图padding
        if (mPadding != null){
            // Replays padding the skin reported before the map was ready.
            mNavigator.setMapPadding(mPadding.left,mPadding.top,mPadding.right,mPadding.bottom);
        }
        ShareTrackView navigatorCallback = mGetter.getNavigatorCallback();
        mNavigator.setNavigatorCallback(navigatorCallback);
        mNavigator.startNav();
        // Applies a destination name that was set before the map was ready.
        mNavigator.setDestName(mDestName);

        mBestViewHandler = new BestViewController(mMap);
        mBestViewHandler.setCallback(mBestListener);

        mHandler = new Handler(Looper.getMainLooper());
        // Starts the memory-trim loop; mMemoryTask reposts itself every INTERVAL_MEMORY until
        // stopNav clears the handler.
        mHandler.postDelayed(mMemoryTask, INTERVAL_MEMORY);
    }

    private void attachInfoView() {
        //顶部卡片信息展示
        if (mNavInfoView == null) {
            // Reused when already created; stopNav sets it back to null.
            mNavInfoView = new HawaiiNavCardView(mContext);
        }
        mSkinView.setNavCardView(mNavInfoView);
        //限速卡片信息展示
        if (mSpeedView == null) {
            mSpeedView = new HawaiiLimitSpeedView(mContext);
        }
        mSkinView.setSpeedView(mSpeedView);

        ParameterGetter.ViewProvider provider = mGetter.getViewProvider();
        //电话与安全工具箱展示
        mSkinView.setTelephoneView(provider.getTelephoneView());
        mSkinView.setSafeToolView(provider.getSafeToolView());
    }

    @Override
    public void broadOrderStateChange(boolean hasReceivePassenger, int bottomPadding) {
        if (mNavigator != null) {
            if (mPadding == null) {
                // The skin has not reported padding yet, so the current map padding is kept.
            } else if (hasReceivePassenger) {
                //接驾结束
                mNavigator.setMapPadding(mPadding.left, mPadding.top, mPadding.right, bottomPadding);
            } else {
                // Before pickup the skin's own padding is restored. For example, skin padding
                // (0,100,0,300) with bottomPadding 500 gives (0,100,0,500) after pickup and
                // (0,100,0,300) before.
                mNavigator.setMapPadding(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
            }
            // The best view is recomputed in every branch, including when padding is still
            // unknown.
            NavigationContracts.Navigator2 navigator = mNavigator;
            if (navigator != null) {
                navigator.doBestView();
            }
        }
    }

    @Override
    public void onNightModeStateChange(NightModeState nightModeState) {
        if (mNightModeState == nightModeState) {
            return;
        }
        mNightModeState = nightModeState;
        boolean night = nightModeState == NightModeState.NIGHT;
        //设置地图日夜样式
        if (mMap != null) {
            if (night) {
                mMap.setMapStyle(R.raw.night_style1);
            } else {
                mMap.setMapStyle(R.raw.day_style1);
            }
        }
        if (mSpeedView != null) {
            mSpeedView.setNightMode(night);
        }
        if (mNavInfoView != null) {
            mNavInfoView.onNavVisibilityChanged(night);
        }
        //皮肤夜间模式
        if (mSkinView != null) {
            mSkinView.setNightMode(night);
        }
    }
    /** ---------------------------------- life cycle end ------------------------------- */

    @Override
    public void setDestName(String name) {
        this.mDestName = name;
        if (mNavigator != null) {
            mNavigator.setDestName(name);
        }
    }

    @Override
    public NavSkinLayer getSkinView() {
        return mSkinView;
    }

    @Override
    public NavSubView getNavCardView() {
        return mNavInfoView;
    }

    @Override
    public SpeedDisplay getSpeedInfoView() {
        return mSpeedView;
    }

    @Override
    public void modifyDest(LatLng destPoint, List<RoutePoint> passPoints, long oid) {
        if (mNavigator != null) {
            mNavigator.modifyDest(destPoint, passPoints, oid);
        }
    }

    /** ---------------------------------- listener start ------------------------------- */
    private final BestViewController.Callback mBestListener = new BestViewController.Callback() {
        @Override
        public void onGestureStart() {
            if (mSkinView != null) {
                mSkinView.setUserInteracting(true);
            }
        }

        @Override
        public void onResetTimeout() {
            if (mNavigator != null) {
                mNavigator.doBestView();
            }

            if (mSkinView != null) {
                mSkinView.setUserInteracting(false);
            }
        }
    };
    private final NavSkinListener mSkinListener = new NavSkinListener() {

        @Override
        public void onRecenter(CameraMode cameraMode) {
            // 通知导航组件
            if (mNavigator != null) {
                mNavigator.doBestView();
            }
        }

        @Override
        public void onSettingClick() {
            GMapNavigator.Companion.log("点击设置按钮");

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
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onCameraModeChange(CameraMode cameraMode) {
            //2D自由视角与车首向视角模式
            if (mNavigator != null) {
                // The mode goes to both the navigator and BestViewController, which uses it to
                // choose between a single reset and the repeating north-up reset.
                mNavigator.onCameraModeChange(cameraMode);
            }
            if (mBestViewHandler != null) {
                mBestViewHandler.setCameraMode(cameraMode);
            }
        }

        @Override
        public void onViewPaddingChange(int left, int top, int right, int bottom) {
            // Stored even before the map is ready, so initNavigator and broadOrderStateChange can
            // reuse it.
            mPadding = new MapPadding(left, top, right, bottom);

            if (mNavigator != null) {
                mNavigator.setMapPadding(left, top, right, bottom);
            }
        }
    };
    private final NavSettingChangeListener mFullNavSettingListener = new NavSettingChangeListener() {

        @Override
        public void onSettingChanged(boolean value) {
            // The boolean setting is passed straight to the host's callback when one is provided.
            if (mGetter != null && mGetter.getSettingCallback() != null) {
                mGetter.getSettingCallback().onSettingChanged(value);
            }
        }

        @Override
        public void onSettingChanged(int flag) {
            if (getContext() == null) {
                //页面已分离
                return;
            }
            // Only flag 0 is handled: it re-reads the manager's current state and pushes it back
            // only when it differs from the state this fragment last applied.
            if (flag == 0) {
                //自动模式调整日夜模式.
                NightModeState state = NightModeManager.getInstance(mContext).getNightModeState();
                if (mNightModeState != state) {
                    //如果日夜模式有变化,则触发
                    NightModeManager.getInstance(getContext().getApplicationContext()).setNightMode(state == NightModeState.NIGHT);
                }
            }
        }

        @Override
        public void onLaunchThirdNav(Activity activity) {
            if (mGetter != null && mGetter.getSettingCallback() != null) {
                mGetter.getSettingCallback().onLaunchThirdNav(activity);
            }
        }
    };
    /** ---------------------------------- listener end ------------------------------- */

    // 定时清理地图内存
    private final Runnable mMemoryTask = new Runnable() {
        @Override
        public void run() {
            // Any failure in trimMemory is swallowed, so the repost below is still scheduled.
            try {
                // 这里有可能会NPE
                if (mMap != null) {
                    mMap.trimMemory();
                }
            } catch (Throwable throwable) {
            }

            // mHandler is null after stopNav, which ends the loop.
            if (mHandler != null) {
                mHandler.postDelayed(this, INTERVAL_MEMORY);
            }

        }
    };

    @Override
    public void stopNav() {
        // Set first so a map that becomes ready later is dropped by isDestroy.
        mIsStopNav = true;
        if (mNavigator != null) {
            mNavigator.stopNav();
            // Cleared so later setDestName, modifyDest and order-state calls become no-ops.
            mNavigator = null;
        }
        if (mBestViewHandler != null) {
            mBestViewHandler.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mGetter != null) {
            mGetter = null;
        }
        mNavInfoView = null;
        mSpeedView = null;
        // Removal uses commitAllowingStateLoss so it can run after the activity saved its state;
        // if the transaction throws, onDestroy is called directly to release the skin, the
        // night-mode listener and the map view.
        try {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .remove(this).commitAllowingStateLoss();
            }
        } catch (Throwable ignore) {
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass call also destroys the map view.
        super.onDestroy();
        if (mSkinView != null) {
            //退出导航时调用
            mSkinView.release();
            mSkinView = null;
        }

        if (mContext != null) {
            NightModeManager.getInstance(mContext.getApplicationContext()).removeListener(this);
        }
    }

    private boolean isDestroy() {
        // Any one of these means the fragment can no longer host the map, including the stopNav
        // flag.
        return getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed() || isDetached() || isRemoving() || !isAdded() || mIsStopNav;
    }

    private boolean isNight() {
        if (mContext != null) {
            // Setting 1 forces day and 2 forces night; any other value follows the night-mode
            // manager, where every state other than DAY counts as night.
            int nightSetting = MapSettingManager.getInstance(mContext).getDayNightMode();
            if (1 == nightSetting) {
                return false;
            } else if (2 == nightSetting) {
                return true;
            } else {
                return NightModeState.DAY != NightModeManager.getInstance(mContext).getNightModeState();
            }
        }
        return false;
    }

}
