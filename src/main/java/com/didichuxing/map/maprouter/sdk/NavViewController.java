/*
 * Contract for the navigation layer's UI controller, which builds its views into a parent
 * ViewGroup and exposes them to callers (locator, recenter, street view, bottom panel, nav
 * button). Margin changes are pushed out through the registered MarginChangeListener. Optional
 * hooks are default methods that do nothing, so implementations need to override only the ones
 * they support.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.global.component.driveromega.element.base.IElementView;
import com.didichuxing.map.maprouter.sdk.modules.animation.AnimationManager;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.widget.IButton;
import com.didichuxing.map.maprouter.sdk.widget.LightNavStreetView;
import com.didichuxing.map.maprouter.sdk.widget.LightNavView;

/**
 * 导航层UI 控制器
 */
public interface NavViewController extends IElementView {

    void initWithContext(Padding initPadding, Context context);

    void setNightMode(boolean draw);

    void setPadding(boolean enable, int padding, int topPadding, int rightPadding, int bottomPadding);

    void setEnabledStates(boolean enable, boolean navingFirst);

    void setFlagStates(boolean navAnimation, boolean isSomeFlag, boolean paddingChanged);

    boolean handleKeyEvent(int keyCode, KeyEvent event);

    void attachToContainer(ViewGroup parent);

    void setBottomInset(int topMargin);

    void setZoomLevel(float zoom);

    void setStatusIcon(int offset);

    /**
     * These setters default to no-ops; calling them on an implementation that does not override
     * them has no effect.
     */
    default void setBottomMargin(int bottomMargin) {}

    default void setBackgroundAlpha(int v) {}

    default void setCompassVisible(boolean b) {}

    AnimationManager getRouteInfoView();

    Padding getStartPointModel();

    Padding getEndPointModel();

    ImageView getLocatorView();

    boolean isLocatorVisible();

    ImageView getRecenterView();

    void clearOverlays();

    boolean isNavigating();

    LightNavStreetView getStreetView();

    View getOverlayView();

    void setMarginChangeListener(MarginChangeListener marginChangeListener);

    void inflateInto(ViewGroup parent);

    default void adjustOverviewTop(int overviewTop) {}

    default void setVisibilityState(boolean isBottomPadding, int bottomPadding) {}

    /**
     * Returns null by default, so callers must handle a missing orientation button.
     */
    default View getOrientationButton() {
        return null;
    }

    default void staticNaviContainerVisible(int visible) {}

    int getStatusBarHeight();

    LightNavView getBottomPanel();

    /**
     * Default no-op, unlike setBottomInset, which every implementation must provide.
     */
    default void setTopInset(int topInset) {}

    void setLabelVisibility(String textShow, boolean show);

    void setLabelWithCount(String highWayNum, int forbiddenVisible);

    void setRestoreState(boolean forbiddenVisible, boolean visible);

    /**
     * Both inset getters return -1 by default; callers should treat -1 as an inset the
     * implementation does not report.
     */
    default int getTopInset() {
        return -1;
    }

    default int getBottomInset() {
        return -1;
    }

    IButton getNavButton();
}
