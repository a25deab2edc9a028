/*
 * Map gesture listener that lets every gesture pass through: each callback returns false so the
 * map keeps handling the event, and onMapStable does nothing. The class is not final, so
 * subclasses can override just the callbacks they need.
 */
package com.didichuxing.map.maprouter.sdk;

import com.didi.common.map.listener.OnMapGestureListener;

/**
 * 默认的手势监听器，不拦截手势
 */
public class NoOpGestureListener implements OnMapGestureListener
{
    @Override
    public boolean onDown(float x, float y)
    {
        return false; // 不拦截
    }

    @Override
    public boolean onUp(float x, float y)
    {
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y)
    {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y)
    {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y)
    {
        return false;
    }

    @Override
    public boolean onScroll(float x, float y)
    {
        return false;
    }

    @Override
    public boolean onFling(float x, float y)
    {
        return false;
    }

    @Override
    public void onMapStable()
    {
        // 什么都不做
    }
}
