/*
 * Uses a plain ImageView as a light navigation marker. It shows a bitmap icon, rotates about its
 * own centre, toggles between visible and gone, and can be detached from the map's view. The
 * anchor is fixed at 0.5, 0.66 and can only be read.
 */
package com.didi.map.sdk.nav.car;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.BitmapDescriptor;

/**
 * 轻量级的 Overlay，用于显示导航
 */
public class NavOverlay extends ImageView {
    private BitmapDescriptor icon;
    private static int instanceCount = 0;
    private float anchorX = 0.5f;
    private float anchorY = 0.66f;

    public NavOverlay(Context context) {
        super(context);
    }

    /**
     * 设置 icon
     */
    public void setIcon(BitmapDescriptor descriptor) {
        // A null descriptor is ignored, leaving the previous icon and image in place.
        if (descriptor != null) {
            this.icon = descriptor;
            this.setImageBitmap(descriptor.getBitmap());
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    @Override
    public void setRotation(float rotation) {
        // 设置旋转原点到图标中心，使图标绕中心旋转。
        this.setPivotX(this.getWidth() / 2);
        this.setPivotY(this.getHeight() / 2);
        super.setRotation(rotation);
    }

    public void setVisible(boolean visible) {
        this.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 移除图层
     */
    public static void removeFromMap(NavOverlay overlay, DidiMap2 map) {
        // Removal only happens when the map's view is a FrameLayout; for any other view type the
        // call does nothing.
        if (overlay != null && map != null) {
            View view = map.getView();
            if (view == null) {
                return;
            } else if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                frameLayout.removeView(overlay);
            }
        }
    }

}
