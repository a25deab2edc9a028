/*
 * Shows caller-supplied views as info windows on a start marker and an end marker, and puts one of
 * them below its marker when their bounding rectangles overlap. showStartBubble and showEndBubble
 * put each view in an inflated background layout and post a relayout 100 ms later on the main
 * looper. Repeated calls fold into one pending message. The map listener also posts a relayout
 * when map.h().b drifts more than 0.1 from lastZoom. Markers come from setStartMarker and
 * setEndMarker and must be set before the delayed layout runs, or that bubble is skipped. release
 * detaches the views, the listener and any pending messages.
 */
package com.didichuxing.map.maprouter.sdk.modules.bubble;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.b_2;
import com.didi.common.map.b.j;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.n;
import com.didi.common.map.model.o;
import com.didichuxing.map.maprouter.sdk.util.InfoWindowLayout;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.au.R;

import java.util.List;

/*
 * 司机端的气泡样式  支持NightMode
 * 气泡放在起终点marker的InfoWindow中，内容由业务方传入的View填充
 * */
public class DriverBubble {

    /**
     * Used to inflate the background layouts and to obtain each marker's info window. It stays
     * null with the no-argument constructor.
     */
    private Context context;
    private b_2 map;

    /**
     * Built from map.b() in initMap. It supplies the anchor points, bounding rectangles and
     * overlap test for the two-bubble layout.
     */
    private InfoWindowLayout collisionDetector;

    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    /**
     * Side last applied to each bubble. When it changes, the marker's r() is called before the
     * info window is rebuilt. Null means nothing has been placed yet.
     */
    private InfoWindow.Position startPosition = null;
    private InfoWindow.Position endPosition = null;

    private n startMarker;
    private n endMarker;

    /**
     * Shared by both bubbles. Whichever show call ran last decides the day or night backgrounds at
     * the next layout.
     */
    private NightModeState nightMode;

    /**
     * Written only at the end of a two-bubble layout. Single-bubble layouts and early returns
     * leave it as it was.
     */
    private double lastZoom;

    /**
     * Leaves context and map null and never runs initMap, so no listener is registered and
     * collisionDetector stays null.
     */
    public DriverBubble() {
    }

    public DriverBubble(Context context, b_2 map) {
        this.context = context;
        this.map = map;
        initMap();
    }

    /**
     * Needs both a context and a map. Without either, it returns without registering the listener
     * or creating the collision helper.
     */
    private void initMap() {
        if (context == null || map == null) {
            return;
        }
        collisionDetector = new InfoWindowLayout(map.b());
        map.a(mapListener);
    }

    /**
     * The layouts are nulled even when map is null, so the next show call inflates fresh ones.
     * Unregistering and clearing messages happen only when map is present.
     */
    public void release() {
        if (startLayout != null) {
            startLayout.removeAllViews();
            startLayout = null;
        }
        if (endLayout != null) {
            endLayout.removeAllViews();
            endLayout = null;
        }
        if (map == null) {
            return;
        }
        if (mapListener != null) {
            map.b(mapListener);
        }
        if (messageHandler != null && messageHandler.hasMessages(MESSAGE_REFRESH_MARKER)) {
            messageHandler.removeMessages(MESSAGE_REFRESH_MARKER);
        }
        if (messageHandler != null && messageHandler.hasMessages(MESSAGE_RELAYOUT)) {
            messageHandler.removeMessages(MESSAGE_RELAYOUT);
        }
    }

    public void showStartBubble(View startView, NightModeState nightMode) {
        if (startView == null) {
            return;
        }
        // Overwrites the shared night mode, which also changes the end bubble's background at the
        // next layout.
        this.nightMode = nightMode;
        // The background layout is inflated once and then reused. removeAllViews below ensures
        // that it holds only the newest view.
        if (startLayout == null) {
            View infoView = LayoutInflater.from(context).inflate(R.layout.maprouter_start_end_info_window, null, false);
            startLayout = (RelativeLayout) infoView.findViewById(R.id.rl_maprouter_start_end_bg);
        }
        startLayout.removeAllViews();
        startLayout.addView(startView);

        scheduleRefresh();
    }

    public void showEndBubble(View endView, NightModeState nightMode) {
        if (endView == null) {
            return;
        }
        // Same steps as the start path, for the end layout.
        this.nightMode = nightMode;
        if (endLayout == null) {
            View infoView = LayoutInflater.from(context).inflate(R.layout.maprouter_start_end_info_window, null, false);
            endLayout = (RelativeLayout) infoView.findViewById(R.id.rl_maprouter_start_end_bg);
        }
        endLayout.removeAllViews();
        endLayout.addView(endView);

        scheduleRefresh();
    }

    private static final int MESSAGE_REFRESH_MARKER = 1;
    private static final int MESSAGE_RELAYOUT = 2;
    /**
     * Bound to the main looper, so marker and info-window calls run on the UI thread whichever
     * thread called show.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_MARKER:
                    refreshMarkers();
                    break;
                case MESSAGE_RELAYOUT:
                    layoutBubbles();
                    break;
            }
        }
    };

    /**
     * Debounces layout: any pending relayout is dropped before a new one is posted. Example:
     * showStartBubble at 0 ms and showEndBubble at 50 ms produce a single layout at about 150 ms
     * that sees both layouts. Nothing is posted while neither layout exists.
     */
    private void scheduleRefresh() {
        if (startLayout == null && endLayout == null) {
            return;
        }
        messageHandler.removeMessages(MESSAGE_RELAYOUT);
        Message msg = Message.obtain();
        msg.what = MESSAGE_RELAYOUT;
        messageHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Every coordinate callback does nothing and returns false. Only a() acts.
     */
    private j mapListener = new j() {
        @Override
        public boolean a(float x, float y) {
            return false;
        }

        @Override
        public void a() {
            // Threshold example: with lastZoom 15.0, a value of 15.05 is ignored and 15.2 triggers
            // a relayout.
            if (Math.abs(map.h().b - lastZoom) > 0.1) {
                scheduleRefresh();
            }
        }

        @Override
        public boolean b(float x, float y) {
            return false;
        }

        @Override
        public boolean c(float x, float y) {
            return false;
        }

        @Override
        public boolean d(float x, float y) {
            return false;
        }

        @Override
        public boolean e(float x, float y) {
            return false;
        }

        @Override
        public boolean f(float x, float y) {
            return false;
        }

        @Override
        public boolean g(float x, float y) {
            return false;
        }
    };

    private void refreshMarkers() {
        // Markers whose q() is null are skipped.
        if (startMarker != null && startMarker.q() != null) {
            startMarker.i();
        }
        if (endMarker != null && endMarker.q() != null) {
            endMarker.i();
        }
    }

    /**
     * Picks a side for each bubble. A lone bubble always goes on TOP. With both present, the
     * bubbles are measured and their TOP anchor points are projected into rectangles. When these
     * overlap, one bubble is moved to BOTTOM.
     */
    private void layoutBubbles() {
        if (startMarker == null && endMarker == null) {
            RouterUtils.logDebug("driver_bubble", " null marker");
            return;
        }
        // Taken only when the other layout has never been shown. The matching marker must still be
        // set, or placeStartBubble returns.
        if (startLayout != null && endLayout == null) {
            RouterUtils.logDebug("driver_bubble", " only start");
            placeStartBubble(InfoWindow.Position.TOP);
            return;
        }
        if (endLayout != null && startLayout == null) {
            RouterUtils.logDebug("driver_bubble", " only end");
            placeEndBubble(InfoWindow.Position.TOP);
            return;
        }

        // 起终点都有
        int[] startSize = measureView(startLayout);
        int[] endSize = measureView(endLayout);

        List<LatLng> startPoints = collisionDetector.computeAnchorPoints(InfoWindow.Position.TOP, (Marker) startMarker, startSize[0], startSize[1]);
        List<LatLng> endPoints = collisionDetector.computeAnchorPoints(InfoWindow.Position.TOP, (Marker) endMarker, endSize[0], endSize[1]);
        // If either projection yields no points, neither bubble is placed and lastZoom is left
        // unchanged.
        if (startPoints == null || endPoints == null || startPoints.size() == 0 || endPoints.size() == 0) {
            RouterUtils.logDebug("driver_bubble", " driver_bubble: empty and return");
            return;
        }

        Rect startRect = collisionDetector.toBoundingRect(startPoints);
        Rect endRect = collisionDetector.toBoundingRect(endPoints);

        if (collisionDetector.isOverlapping(startRect, endRect)) {
            // The rectangle with the greater or equal bottom goes to BOTTOM. Example: with start
            // bottom 300 and end bottom 320, the end flips. A tie at 300 and 300 also flips the
            // end.
            if (endRect.bottom >= startRect.bottom) {
                placeEndBubble(InfoWindow.Position.BOTTOM);
                placeStartBubble(InfoWindow.Position.TOP);
                RouterUtils.logDebug("driver_bubble", " conflict: reverse endPoint");
            } else {
                placeStartBubble(InfoWindow.Position.BOTTOM);
                placeEndBubble(InfoWindow.Position.TOP);
                RouterUtils.logDebug("driver_bubble", "conflict: reverse startPoint");
            }
        } else {
            placeStartBubble(InfoWindow.Position.TOP);
            placeEndBubble(InfoWindow.Position.TOP);
            RouterUtils.logDebug("driver_bubble", "not conflict, both TOP");
        }

        lastZoom = map.h().b;
    }

    /**
     * startLayout must be non-null here, because it is given a background and set as the info
     * window's content.
     */
    private void placeStartBubble(InfoWindow.Position position) {
        if (startMarker == null) {
            return;
        }
        // Runs r() only on a real side change, not on the first placement or a repeat of the same
        // side.
        if (startPosition != null && startPosition != position) {
            startMarker.r();
        }

        startPosition = position;

        InfoWindow infoWindow = startMarker.a(map, context);
        infoWindow.a(position);

        startLayout.setBackgroundResource(getBackgroundRes(position, nightMode));
        infoWindow.a(startLayout);

        flattenMarker(infoWindow, "start");
    }

    private void placeEndBubble(InfoWindow.Position position) {
        if (endMarker == null) {
            return;
        }
        if (endPosition != null && endPosition != position) {
            endMarker.r();
        }
        endPosition = position;

        InfoWindow infoWindow = endMarker.a(map, context);
        infoWindow.a(position);

        endLayout.setBackgroundResource(getBackgroundRes(position, nightMode));
        infoWindow.a(endLayout);

        flattenMarker(infoWindow, "end");
    }

    /**
     * Edits the info window's own marker options with e(false) and a(0.0F) and writes them back.
     * It is skipped when there is no such marker or it has no options. source only labels the log.
     */
    private void flattenMarker(InfoWindow infoWindow, String source) {
        n infoMarker = infoWindow.e();
        if (infoMarker != null && infoMarker.m() != null) {

            o options = infoMarker.m();
            options.e(false);
            options.a(0.0F);
            infoMarker.a(options);

            RouterUtils.logDebug("driver_bubble", "flat option, " + source);
        }
    }

    /**
     * Any night state other than DAY, including null, gets a night drawable. Any position other
     * than TOP gets a bottom drawable.
     */
    private int getBackgroundRes(InfoWindow.Position position, NightModeState nightMode) {
        if (position == InfoWindow.Position.TOP) {
            if (nightMode == NightModeState.DAY) {
                return R.drawable.maprouter_info_bg_day_top;
            } else {
                return R.drawable.maprouter_info_bg_night_top;
            }
        } else {
            if (nightMode == NightModeState.DAY) {
                return R.drawable.maprouter_info_bg_day_bottom;
            } else {
                return R.drawable.maprouter_info_bg_night_bottom;
            }
        }
    }

    /**
     * Returns {width, height}. UNSPECIFIED specs let the view report its unconstrained size. Any
     * exception, for example from a null view, falls back to 200 by 100.
     */
    private int[] measureView(View view) {
        try {
            int[] measure = new int[2];
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            measure[0] = view.getMeasuredWidth();
            measure[1] = view.getMeasuredHeight();
            return measure;
        } catch (Exception e) {
        }
        return new int[]{200, 100};
    }

    /**
     * Storing the marker does not schedule a layout. It is used at the next show call or
     * threshold-crossing listener callback.
     */
    public void setStartMarker(n startMarker) {
        RouterUtils.logDebug("driver_bubble:", " -->  marker added!");
        this.startMarker = startMarker;
    }

    public void setEndMarker(n endMarker) {
        this.endMarker = endMarker;
    }
}
