package com.didichuxing.map.maprouter.sdk;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.didi.common.map.DidiMap;

/**
 * 保存一些Activity生命周期相关的回调
 *
 */
public interface ViewLifecycleObserver  extends DefaultLifecycleObserver {

   /**
    *当地图加载完成
    */
   void onMapReady(DidiMap didiMap);

}
