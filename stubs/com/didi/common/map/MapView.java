package com.didi.common.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the view that shows a map. It makes the map object, hands it to ready callbacks and follows the host lifecycle; it draws no tiles. */
public class MapView extends FrameLayout {

    /** Told of each touch on the map's view. */
    public interface OnMapTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    private DidiMap2 map;
    private boolean needRestore;
    private TextView degradeTip;

    public MapView(Context context, MapVendor vendor) {
        super(context);
        map = new DidiMap2(context, this, vendor);
    }

    /** From a layout: the map comes with init(vendor). */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the map of that vendor, once. */
    public void init(MapVendor vendor) {
        if (map == null) {
            map = new DidiMap2(getContext(), this, vendor);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map != null) {
            map.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public DidiMap2 getMap() {
        return map;
    }

    public MapVendor getMapVendor() {
        return map.getMapVendor();
    }

    /** The map is ready at once; the callback runs on the next pass of the main loop. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
                map.notifyMapLoaded();
            }
        });
    }

    public void setNeedRestore(boolean needRestore) {
        this.needRestore = needRestore;
    }

    public boolean isNeedRestore() {
        return needRestore;
    }

    /** Shows a line of text in place of the map. */
    public void showDegradeTip(String tip) {
        if (degradeTip == null) {
            degradeTip = new TextView(getContext());
            degradeTip.setGravity(Gravity.CENTER);
            addView(degradeTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        degradeTip.setText(tip);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
        if (map != null) {
            map.q();
        }
    }
}
