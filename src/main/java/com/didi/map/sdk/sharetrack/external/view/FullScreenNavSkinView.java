/*
 * Builds the full-screen navigation overlay from one layout and forwards its taps to a single
 * NavSkinListener, which may be null; every handler checks it first. The view keeps one piece of
 * state of its own, the camera mode. The mode button toggles it, and getCameraMode, isLineFull and
 * the recenter tap read it. Other components hand in their views through the set…View methods,
 * which place each one into its container. release drops the listeners and empties every
 * container.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.ShareTrackStateListener;
import com.didiglobal.driver.au.R;
import com.global.didi.elvish.DistanceStyle;
import com.global.didi.elvish.Elvish;

/**
 * The full-screen navigation's skin over the navigation map: exit, the time and distance left,
 * settings and route options, the camera mode (head-up or the whole route), a recenter button while
 * the driver moves the map, and the places for the navigation card, the speed display and the
 * order's telephone and safety buttons. It tells
 * its listener each tap and the room that its bars take from the map.
 */
public class FullScreenNavSkinView extends RelativeLayout implements NavSkinLayer {
    /**
     * Inflating with this view as the parent attaches the layout and returns this view itself, so
     * root is the skin view.
     */
    private final View root;
    private final TextView etaView;
    private final TextView cameraModeView;
    private final View recenterView;
    private final View bottomBar;
    private final ViewGroup telephoneContainer;
    private final ViewGroup safeToolContainer;
    private final ViewGroup navCardContainer;
    private final ViewGroup speedContainer;
    private NavSkinListener skinListener;
    private ShareTrackStateListener skinCallback;
    /**
     * Starts in head-up mode, and the mode button flips it between CAR_HEAD_UP and NORTH_UP.
     */
    private CameraMode cameraMode = CameraMode.CAR_HEAD_UP;

    public FullScreenNavSkinView(Context context) {
        this(context, null);
    }

    public FullScreenNavSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.maprouter_full_nav_skin, this);
        etaView = findViewById(R.id.maprouter_nav_full_eta);
        cameraModeView = findViewById(R.id.maprouter_nav_full_camera_mode);
        recenterView = findViewById(R.id.maprouter_nav_full_recenter);
        bottomBar = findViewById(R.id.maprouter_nav_full_bottom);
        telephoneContainer = findViewById(R.id.maprouter_nav_full_telephone);
        safeToolContainer = findViewById(R.id.maprouter_nav_full_safe_tool);
        navCardContainer = findViewById(R.id.maprouter_nav_full_card);
        speedContainer = findViewById(R.id.maprouter_nav_full_speed);
        findViewById(R.id.maprouter_nav_full_exit).setOnClickListener(v -> {
            if (skinListener != null) {
                skinListener.onExitClick();
            }
        });
        findViewById(R.id.maprouter_nav_full_setting).setOnClickListener(v -> {
            if (skinListener != null) {
                skinListener.onSettingClick();
            }
        });
        findViewById(R.id.maprouter_nav_full_route_options).setOnClickListener(v -> {
            if (skinListener != null) {
                skinListener.onRouteOptionsClick();
            }
        });
        cameraModeView.setOnClickListener(v -> {
            // Any mode other than CAR_HEAD_UP flips back to head-up. From the start, one tap gives
            // NORTH_UP and a second tap restores CAR_HEAD_UP. The label is updated before the
            // listener hears the new mode.
            cameraMode = cameraMode == CameraMode.CAR_HEAD_UP ? CameraMode.NORTH_UP : CameraMode.CAR_HEAD_UP;
            updateCameraModeText();
            if (skinListener != null) {
                skinListener.onCameraModeChange(cameraMode);
            }
        });
        recenterView.setOnClickListener(v -> {
            // Hides the recenter button first, then asks the listener to recenter in the current
            // camera mode.
            setUserInteracting(false);
            if (skinListener != null) {
                skinListener.onRecenter(cameraMode);
            }
        });
        // The map keeps clear of the bottom bar.
        bottomBar.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Fires only when the bar's height changes and reports that height as the bottom
            // padding. A bar resized from 0 to 160 pixels sends (0, 0, 0, 160), while a move at
            // the same height sends nothing.
            if (skinListener != null && b - t != ob - ot) {
                skinListener.onViewPaddingChange(0, 0, 0, b - t);
            }
        });
        updateCameraModeText();
        setUserInteracting(false);
    }

    /** The time left in seconds and the distance left in metres. */
    public void updateEtaEda(int eta, int eda) {
        String time = Elvish.durationFormatter().format(Math.max(eta, 0), false);
        // Negative inputs are clamped to zero before formatting. One decimal is requested from
        // 1000 metres up and none below, so 1500 gives 1 and 999 gives 0. The test uses the
        // unclamped value, so a negative distance also gives 0.
        String distance = Elvish.getInstance().formatDistance(Math.max(eda, 0), DistanceStyle.AUTO, eda >= 1000 ? 1 : 0, true);
        etaView.setText(getContext().getString(R.string.maprouter_nav_full_eta, time, distance));
    }

    @Override
    public void updateRemainInfo(int minutes, int meters) {
        // Each update makes the skin visible again, even if setSkinVisibility had hidden it.
        setVisibility(View.VISIBLE);
        // Minutes become seconds for updateEtaEda, so 12 minutes and 4500 metres are passed on as
        // 720 and 4500.
        updateEtaEda(minutes * 60, meters);
    }

    /** While the driver moves the map, the recenter button shows. */
    public void setUserInteracting(boolean interacting) {
        recenterView.setVisibility(interacting ? View.VISIBLE : View.GONE);
    }

    public void setNightMode(boolean isNight) {
        // Only the bottom bar's background and the time text change colour; other views keep their
        // layout colours.
        int background = getResources().getColor(isNight ? R.color.maprouter_nav_full_bar_night : R.color.maprouter_nav_full_bar_day);
        int text = getResources().getColor(isNight ? R.color.maprouter_nav_full_text_night : R.color.maprouter_nav_full_text_day);
        bottomBar.setBackgroundColor(background);
        etaView.setTextColor(text);
    }

    @Override
    public void setTelephoneView(View view) {
        putInto(telephoneContainer, view);
    }

    @Override
    public void setSafeToolView(View view) {
        putInto(safeToolContainer, view);
    }

    /** The turn-by-turn card at the top. */
    public void setNavCardView(View view) {
        putInto(navCardContainer, view);
    }

    public void setSpeedView(View view) {
        putInto(speedContainer, view);
    }

    private static void putInto(ViewGroup container, View view) {
        // Emptying the container first keeps at most one child in it, and a null view simply
        // leaves it empty.
        container.removeAllViews();
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any previous parent before being
        // added.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void updateCameraModeText() {
        cameraModeView.setText(cameraMode == CameraMode.CAR_HEAD_UP
                ? R.string.maprouter_nav_full_camera_head_up : R.string.maprouter_nav_full_camera_overview);
    }

    @Override
    public CameraMode getCameraMode() {
        return cameraMode;
    }

    @Override
    public View getSkinRootView() {
        return root;
    }

    @Override
    public void setOnSkinInteractionListener(NavSkinListener listener) {
        skinListener = listener;
    }

    @Override
    public void release() {
        // After release, taps and layout changes reach no listener, and the views handed in are
        // removed from their containers.
        skinListener = null;
        skinCallback = null;
        telephoneContainer.removeAllViews();
        safeToolContainer.removeAllViews();
        navCardContainer.removeAllViews();
        speedContainer.removeAllViews();
    }

    @Override
    public boolean isSkinShowing() {
        // isShown is true only when this view and every ancestor are visible and the view is
        // attached to a window.
        return isShown();
    }

    @Override
    public void setSkinVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setFullNavSkinCallback(ShareTrackStateListener callback) {
        skinCallback = callback;
    }

    @Override
    public boolean isLineFull() {
        // True whenever the camera is not in head-up mode, that is, in NORTH_UP.
        return cameraMode != CameraMode.CAR_HEAD_UP;
    }

    @Override
    public boolean isCarFull() {
        // isCarFull always returns true, and isLineHidden always returns false.
        return true;
    }

    @Override
    public boolean isLineHidden() {
        return false;
    }
}
