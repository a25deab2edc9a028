/*
 * Hosts a map screen: onCreate inflates a container layout, and a fragment added through
 * addFragment supplies the map view. bindMapRouterView then waits asynchronously for the map and
 * hands it to the subclass through onMapReady2. The paired BaseMapFragment calls bindMapRouterView
 * and setPresenter from its onCreateView, which is what starts that wait.
 */
package com.didiglobal.driver.component.stayingarea;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.DidiMap;
import com.didi.common.map.OnMapReadyCallback;
import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;

public abstract class BaseMapActivity extends RawActivity {

    private View rootView;

    private View fragmentContainer;

    private IMapRouterContract.IPresenter presenter;

    private MapRouterView mapRouterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar = false;
        // Inflated with a null root, so the layout's own root parameters are not applied until
        // setContentView attaches it.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_base_map,null);
        fragmentContainer = rootView.findViewById(R.id.fragment_layout);
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar icon styling needs API 23; the light style is used only outside night mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(this, !NightModeChecker.isNightMode(this));
        }
    }

    public void setPresenter(IMapRouterContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindMapRouterView(MapRouterView mapRouterView) {
        this.mapRouterView = mapRouterView;
        mapRouterView.getMapView().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                onMapReady2(didiMap);
            }
        });
    }

    public MapRouterView getMapRouterView() {
        return this.mapRouterView;
    }

    public abstract void onMapReady2(DidiMap didiMap);

    /**
     * commitAllowingStateLoss lets this run without throwing after the activity has saved its
     * state, at the cost that the addition may be lost if the activity is later restored.
     */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout,fragment).commitAllowingStateLoss();
    }

    @Override
    protected boolean useLightTitleBar() {
        return true;
    }

}
