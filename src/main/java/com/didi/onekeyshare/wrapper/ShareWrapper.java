/*
 * Contract for one share platform: it performs the share and reports which platform name it
 * handles.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

//  外部平台分享需要实现的接口，该接口有DI框架注入实现，在外部平台的库中实现该接口以及规定的注入方式，
// 即可是三方分享自动或者运行时启动该分享类
public interface ShareWrapper {
    void share(Context context, OneKeyShareInfo shareInfo, ShareCallback.ShareListener callback);

    /**
     * Returns true only for the platform name this wrapper serves.
     */
    boolean isPlatform(String platform);
}
