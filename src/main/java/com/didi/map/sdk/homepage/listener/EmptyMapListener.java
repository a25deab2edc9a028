/*
 * No-op OnMapGestureListener: every boolean callback returns false and onMapStable does nothing,
 * so a listener can extend it and override only the gestures it needs.
 */
package com.didi.map.sdk.homepage.listener;

import com.didi.common.map.listener.OnMapGestureListener;

public class EmptyMapListener implements OnMapGestureListener {
    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    /**
     * A void callback has no result to return, so its body is simply left empty.
     */
    @Override
    public void onMapStable() {

    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }
}
