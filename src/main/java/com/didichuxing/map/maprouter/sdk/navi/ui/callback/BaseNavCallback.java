package com.didichuxing.map.maprouter.sdk.navi.ui.callback;

/**
 * 导航回调的标记接口
 */
public interface BaseNavCallback {

}
