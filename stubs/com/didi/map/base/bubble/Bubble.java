package com.didi.map.base.bubble;

import android.graphics.Bitmap;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.o;
import com.didi.map.outer.model.q;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a bubble: a marker whose picture is one of its overlay rectangles (the renderer picks the one
 * that collides least), with a type, collision type, priority and z order.
 */
public class Bubble {
    private static long nextId = 1;

    /** One way to draw the bubble: its anchor, size in dp, and what its bitmap is made from. */
    public static class OverlayRect {
        public final long bubbleId;
        public float anchorX;
        public float anchorY;
        public int width;
        public int height;
        public BaseBubbleBitmapOpt resourcePaths;
        public Bitmap bitmap;

        public OverlayRect(long bubbleId) {
            this.bubbleId = bubbleId;
        }
    }

    private final long id;
    private final o marker;
    private final List<OverlayRect> rects = new ArrayList<>();
    private LatLng position;
    private int zIndex;
    private int type;
    private int collisionType;
    private int priority;
    private String showInfo;
    private DidiMap.m clickListener;

    public Bubble(q options) {
        this.marker = new o(options);
        synchronized (Bubble.class) {
            this.id = nextId++;
        }
        this.position = options.position;
    }

    public long getId() {
        return id;
    }

    public void position(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCollisionType(int collisionType) {
        this.collisionType = collisionType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Changes what the renderer caches the bubble's bitmaps under. */
    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public void addOverlayRect(OverlayRect rect) {
        if (rect != null) {
            rects.add(rect);
        }
    }

    public void clearOverlayRect() {
        rects.clear();
    }

    public OverlayRect getOverlayRect(int index) {
        return index >= 0 && index < rects.size() ? rects.get(index) : null;
    }

    public int getOverlayRectCount() {
        return rects.size();
    }

    public void setOnClickListener(DidiMap.m listener) {
        this.clickListener = listener;
    }

    /** A tap on the bubble goes to its click listener with the bubble's marker. */
    public boolean performClick() {
        return clickListener != null && clickListener.onMarkerClick(marker);
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    public boolean isVisible() {
        return marker.isVisible();
    }
}
