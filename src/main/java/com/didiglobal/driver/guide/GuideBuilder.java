package com.didiglobal.driver.guide;

import android.view.View;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of one {@link Guide}: the container it covers, the highlighted target and
 * its shape, touch handling, the panels and the show/dismiss callback.
 */
public class GuideBuilder {

    /** Show and dismiss of one guide. */
    public interface Callback {
        void onShow();

        void onDismiss();
    }

    /** Shape of the hole around the target. */
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;

    int fullingViewId = android.R.id.content;
    View targetView;
    boolean targetClickable;
    View.OnClickListener onTargetClickListener;
    int shape = SHAPE_RECTANGLE;
    int radius;
    boolean cancelable = true;
    boolean outsideTouchable = true;
    Callback callback;
    int highlightPadding;
    boolean autoDismiss;
    final List<GuideComponent> components = new ArrayList<>();
    int targetViewId = View.NO_ID;
    boolean dimBackground = true;
    int maskAlpha = 0xCC;
    Runnable onBlankClick;
    int offsetX;
    int offsetY;

    /** The view, found in the window, that the guide's mask covers. */
    public GuideBuilder setFullingViewId(@IdRes int id) {
        fullingViewId = id;
        return this;
    }

    /** Taps inside the highlighted target go to the target's click listener. */
    public GuideBuilder setTargetClickable(boolean clickable) {
        targetClickable = clickable;
        return this;
    }

    public GuideBuilder setTarget(View view) {
        return setTargetView(view);
    }

    public GuideBuilder setOnTargetClickListener(View.OnClickListener listener) {
        onTargetClickListener = listener;
        return this;
    }

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /** Radius of the circular hole, in pixels; 0 fits the target. */
    public GuideBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /** A rectangular hole with corners of this radius, in pixels. */
    public GuideBuilder setHighlightCorner(int corner) {
        this.shape = SHAPE_RECTANGLE;
        this.radius = corner;
        return this;
    }

    /** Whether the back key closes the guide. */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Whether a touch on the mask closes the guide; else the mask takes the touch. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** Pixels that the hole reaches past the target on each side. */
    public GuideBuilder setHighlightPadding(int padding) {
        highlightPadding = padding;
        return this;
    }

    /** Whether any touch on the guide, the target's too, closes it. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Whether the mask lies over the target too, taking its touches: it always does here. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        return this;
    }

    /** The target by its id, looked up in the window when the guide shows. */
    public GuideBuilder setTargetViewId(@IdRes int id) {
        targetViewId = id;
        return this;
    }

    public GuideBuilder setCornerRadius(int corner) {
        return setHighlightCorner(corner);
    }

    public GuideBuilder setPadding(int padding) {
        return setHighlightPadding(padding);
    }

    /** Whether the mask darkens what lies outside the hole. */
    public GuideBuilder setDimBackground(boolean dim) {
        dimBackground = dim;
        return this;
    }

    /** How dark the mask is: 0 (clear) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
        maskAlpha = alpha;
        return this;
    }

    /** Whether a tap on the mask outside the panels closes the guide. */
    public GuideBuilder setBlankClickable(boolean clickable) {
        return setOutsideTouchable(clickable);
    }

    /** Run when the mask outside the panels is tapped. */
    public GuideBuilder setOnBlankClick(Runnable action) {
        onBlankClick = action;
        return this;
    }

    /** Moves the hole from the target by these pixels. */
    public GuideBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public GuideBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public GuideBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide build() {
        return new Guide(this);
    }
}
