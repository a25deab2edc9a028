/*
 * Renders traffic-event bubbles with a background image, icon, title and subtitle, as a
 * TrafficEventOverlay subclass that fills in its hooks. The overrides fix the z-index, priority,
 * bubble type and collision type, and supply "HawkEyeBitmapLoader" as the loader key together with
 * its loader instance. createOverlayRect builds a rect only for appearances 0 and 2. It sizes the
 * rect from the background image and attaches bitmap options from createBitmapOpt; any other
 * appearance yields null.
 */
package com.fenrano.navigation.core.overlay;

import android.graphics.Color;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.map.DidiMap;
import com.fenrano.navigation.core.overlay.bitmap.HawkEyeBitmapLoader;
import com.fenrano.navigation.core.overlay.bitmap.HawkEyeBitmapOpt;
import com.fenrano.navigation.mvp.TrafficEventData;
import com.fenrano.navigation.utils.DensityUtil;

public class HawkEyeBubble extends TrafficEventOverlay {
    private final HawkEyeBitmapLoader bitmapLoader = new HawkEyeBitmapLoader(HWContextProvider.getContext());
    /**
     * Padding passed to the bitmap options: row 0 for appearance 0 and row 1 for appearance 2; the
     * two rows swap their first and third values.
     */
    private static final float[][] overlayRects = {
        {13f, 8.5f, 17f, 21.0f},
        {17f, 8.5f, 13f, 21.0f}
    };

    public HawkEyeBubble(DidiMap map, boolean useDayIcon) {
        super(map, useDayIcon);
    }

    @Override
    protected int getZIndex() {
        return 400;
    }

    @Override
    protected int getPriority() {
        return 17;
    }

    @Override
    protected int getBubbleType(TrafficEventData.MarkerType type) {
        // TRAFFIC_ICON markers get type 2, and every other marker type gets 8.
        return type == TrafficEventData.MarkerType.TRAFFIC_ICON ? 2 : 8;
    }

    @Override
    protected int getCollisionType() {
        return BubbleManager.getCollisionType(8);
    }

    @Override
    protected Bubble.OverlayRect createOverlayRect(Bubble bubble, int appearance, TrafficEventData data, String errorFlag) {
        if (data == null) {
            return null;
        }
        
        String path = null;
        float[] overlayRect = null;
        // nightMode, inherited from the superclass, selects the night background file.
        switch (appearance) {
            case 0:
                path = nightMode ? "navi/hawk_eye_bubble_top_left_night.png" : "navi/hawk_eye_bubble_top_left.png";
                overlayRect = overlayRects[0];
                break;
            case 2:
                path = nightMode ? "navi/hawk_eye_bubble_top_right_night.png" : "navi/hawk_eye_bubble_top_right.png";
                overlayRect = overlayRects[1];
                break;
        }

        if (TextUtils.isEmpty(path) || overlayRect == null) {
            return null;
        }

        int[] bitmapWH = getBitmapLoader().getBitmapWH(path);
        // A zero width or height from the loader makes the result null, so no rect is built for an
        // image the loader can't size.
        if (bitmapWH[0] == 0 || bitmapWH[1] == 0) {
            return null;
        }

        // For example, a 120x80 background with DensityUtil.dm 2 gives a 60x40 rect.
        int width = (int) (bitmapWH[0] / DensityUtil.dm);
        int height = (int) (bitmapWH[1] / DensityUtil.dm);
        Bubble.OverlayRect rect = new Bubble.OverlayRect(bubble.getId());
        float originX = 0.5f;
        float originY = 0.5f;
        // The anchors mirror each other: appearance 0 at x 0.93 and appearance 2 at x 0.07, both
        // at y 0.79. The 0.5 defaults are never kept, because other appearances have already
        // returned.
        switch (appearance) {
            case 0:
                originX = 0.93f;
                originY = 0.79f;
                break;
            case 2:
                originX = 0.07f;
                originY = 0.79f;
                break;
        }

        rect.anchorX = originX;
        rect.anchorY = originY;
        rect.width = width;
        rect.height = height;
        // When the data has no image, createBitmapOpt returns null and the rect is returned with
        // null resourcePaths.
        rect.resourcePaths = createBitmapOpt(bubble.getId(), path, overlayRect, data, errorFlag);
        return rect;
    }

    protected BaseBubbleBitmapOpt createBitmapOpt(long bubbleId, String path, float[] overlayRect, TrafficEventData markerData, String errorFlag) {
        if (markerData == null || markerData.getImage() == null) {
            return null;
        }

        // The key matches getLoaderKey, and errorFlag is passed to the options unchanged.
        HawkEyeBitmapOpt bitmapOpt = new HawkEyeBitmapOpt(bubbleId, "HawkEyeBitmapLoader", errorFlag);
        bitmapOpt.setBackgroundPath(path);
        bitmapOpt.setIcon(markerData.getImage().bitmap);
        bitmapOpt.setIconPath(markerData.getImage().text);
        bitmapOpt.setTitleText(markerData.getImage().subText);
        bitmapOpt.setTitleSize(12);
        // The title colour depends on nightMode; the subtitle uses the same colour by day and by
        // night.
        bitmapOpt.setTitleColor(Color.parseColor(nightMode ? "#CCCCCC" : "#333333"));
        bitmapOpt.setSubtitleText(markerData.getImage().detail);
        bitmapOpt.setSubtitleSize(12);
        bitmapOpt.setSubtitleColor(Color.parseColor("#999999"));
        bitmapOpt.setPadding(overlayRect);
        return bitmapOpt;
    }

    @Override
    protected String getLoaderKey() {
        return "HawkEyeBitmapLoader";
    }

    @Override
    protected BaseBubbleBitmapLoader getBitmapLoader() {
        return bitmapLoader;
    }
}
