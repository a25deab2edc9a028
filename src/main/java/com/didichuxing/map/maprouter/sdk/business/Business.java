/*
 * Abstract base for one map business scene, driven by BusinessDispatcher. The dispatcher creates
 * it through BusinessFactory, forwards layout, margin, view, lock and lifecycle calls to it, and
 * destroys it on stop. Most hooks are empty or return neutral defaults, so a subclass overrides
 * only what it uses. getIndex, getParkingData, isStarted, getRouteView and refresh must be
 * implemented.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.view.View;

import com.didi.map.route.RouteRequest;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.ParkingData;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.nightmode.sdk.NightModeState;

/**
 * 负责业务处理
 */

public abstract class Business {

    /**
     * BusinessDispatcher.resume forwards here only once an instance exists.
     */
    public void setResumed(boolean resumed){}

    public boolean isActive() {
        return false;
    }

    public void stop(EventCallback callback,IncomingSceneType type){

    }

    /**
     * 传递Contract
     */
    public void setContract(NavDelegate contract) {

    }

    //提供各种 Padding 或者 相关信息 ...
    public void setMargin(Padding margin) {

    }

    abstract public int getIndex(RouteRequest route, BaseNavItem item);

    public void setNightMode(boolean night) {}

    public void updateLayout(NamedPoint start, PointSnapshot snapshot, NamedPoint finish)
    {

    }

    public void setMapLocked(boolean mapLocked, int top)
    {

    }

    public abstract ParkingData getParkingData(int naviMode);//适配停车点数据

    /**
     * BusinessDispatcher's margin runnable skips map padding while this returns false.
     */
    public abstract boolean isStarted();

    public abstract NavSkinLayer getRouteView();

    public abstract void refresh();

    //提供view修改 service 使用

    public View getTopView(View oldView, NightModeState nightModeState){
        // A subclass that keeps this default makes BusinessDispatcher.applyTopView return null
        // instead of the view it was given.
        return null;
    }


    //提供view修改 service 使用
    public View applyBottomView(View oldView, NightModeState nightModeState){
        // The same holds for BusinessDispatcher.applyBottomView: its caller receives null unless
        // this is overridden.
        return null;
    }

    //生命周期
    public void onPause(){

    }
    public void onResume(){

    }
    public void onStart(){


    }
    public void onMapResumed() {

    }
    public void reset()
    {

    }
    public void destroy(){

    }


    public int getPaddingTop() {
        return 0;
    }

    public int getPaddingBottom() {
        return 0;
    }

    /**
     * 返回界面是否是全屏
     */
    public boolean isFullscreen()
    {
        return false;
    }
}
