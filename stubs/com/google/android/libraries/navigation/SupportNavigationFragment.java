/*
 * Stand-in for the Google Navigation SDK's navigation fragment, which no registry serves: the
 * navigation map and its header, a renderer that is not rebuilt. It shows an empty view, keeps its
 * map and settings, and follows the camera mode that it is asked for.
 */
package com.google.android.libraries.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportNavigationFragment extends Fragment {

    public interface OnNightModeChangedListener {
        void onNightModeChanged(NightModeChangedEvent event);
    }

    /** The navigation camera: following the car, or the whole route. */
    public static final class Camera {
        private boolean following;

        public void followMyLocation(int perspective) {
            following = true;
        }

        public void showRouteOverview() {
            following = false;
        }
    }

    private final NavigationMap map = new NavigationMap();
    private final Camera camera = new Camera();
    private StylingOptions stylingOptions;
    private boolean etaCardEnabled = true;
    private boolean recenterButtonEnabled = true;
    private boolean speedLimitIconEnabled;
    private int forceNightMode;
    private OnNightModeChangedListener nightModeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public NavigationMap getMap() {
        return map;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setStylingOptions(StylingOptions options) {
        stylingOptions = options;
    }

    public void setEtaCardEnabled(boolean enabled) {
        etaCardEnabled = enabled;
    }

    public void setRecenterButtonEnabled(boolean enabled) {
        recenterButtonEnabled = enabled;
    }

    public void setSpeedLimitIconEnabled(boolean enabled) {
        speedLimitIconEnabled = enabled;
    }

    public void setForceNightMode(int mode) {
        forceNightMode = mode;
    }

    public void setOnNightModeChangedListener(OnNightModeChangedListener listener) {
        nightModeListener = listener;
    }
}
