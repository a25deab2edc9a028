/*
 * Computes a marker's on-screen bounding rectangle in pixels from its projected position, size and
 * anchor. The rectangle can be inset by map padding and widened to also cover the marker's shadow
 * marker. Returns null when the map, its projection, the marker or its position is missing.
 */
package com.didi.map.sdk.sharetrack.util;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.BaseMap;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MapPadding;

public class MarkerRectHelper {

    public static Rect getMarkerRect(BaseMap map, Marker marker, MapPadding padding,
                                     boolean checkShadowMarker) {
        if (null == marker || null == map || null == map.getProjection() ||
                null == marker.getPosition()) {
            return null;
        }
        PointF pos = map.getProjection().toScreenLocation(marker.getPosition());
        float anchorU = marker.getOptions().getAnchorU();
        float anchorV = marker.getOptions().getAnchorV();
        int width = marker.getSize().width;
        int height = marker.getSize().height;
        Rect rect = new Rect();
        // Anchors are fractions of the icon size: at x 100, width 40 and anchorU 0.5 give left 80
        // and right 120, and anchorU 0 puts the icon fully right of the point. The int casts
        // truncate toward zero.
        rect.left = (int) (pos.x - width * anchorU);
        rect.right = (int) (pos.x + width * (1 - anchorU));
        rect.top = (int) (pos.y - height * anchorV);
        rect.bottom = (int) (pos.y + height * (1 - anchorV));
        // Padding shrinks the rect inward on each side, so large padding can leave left greater
        // than right.
        if (null != padding) {
            rect.left += padding.left;
            rect.right -= padding.right;
            rect.top += padding.top;
            rect.bottom -= padding.bottom;
        }
        // The shadow rect uses the same anchor math at the shadow's own position and is merged
        // into the smallest rect covering both. Padding is applied only to the marker's own rect,
        // not to the shadow.
        if (checkShadowMarker && marker.isShadowEnabled()) {
            Marker shadowMarker = marker.getShadowController().getShadowMarker();
            PointF posShadow = map.getProjection().toScreenLocation(shadowMarker.getPosition());
            float deltaU = shadowMarker.getOptions().getAnchorU();
            float deltaV = shadowMarker.getOptions().getAnchorV();
            int widthS = shadowMarker.getSize().width;
            int heightS = shadowMarker.getSize().height;
            Rect rectS = new Rect();
            rectS.left = (int) (posShadow.x - widthS * deltaU);
            rectS.right = (int) (posShadow.x + widthS * (1 - deltaU));
            rectS.top = (int) (posShadow.y - heightS * deltaV);
            rectS.bottom = (int) (posShadow.y + heightS * (1 - deltaV));
            rect.left = Math.min(rect.left, rectS.left);
            rect.right = Math.max(rect.right, rectS.right);
            rect.top = Math.min(rect.top, rectS.top);
            rect.bottom = Math.max(rect.bottom, rectS.bottom);
        }
        return rect;
    }
}
