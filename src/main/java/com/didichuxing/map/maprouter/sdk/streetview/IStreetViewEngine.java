/*
 * Defines the callback the engine uses to show a street view picture type or close it.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

public interface IStreetViewEngine {

    interface DisplayListener {
        void onPictureShow(IStreetViewStatusManager.PictureShowType pictureShowType); // 显示近景、远景

        void onClose(); // 关闭近景
    }

}
