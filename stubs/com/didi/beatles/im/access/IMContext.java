/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): what the app
 * tells the engine about the driver, the app and its links.
 */
package com.didi.beatles.im.access;

import android.content.Context;
import android.net.Uri;

import com.didi.beatles.im.access.style.custom.IMCustomResBuilder;
import com.didi.beatles.im.api.url.IMBaseUrl;

import java.util.ArrayList;

public abstract class IMContext {
    public abstract long getUid();

    public abstract String getToken();

    public abstract String getCurrenLoginUser();

    public abstract boolean isLoginNow();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    public boolean isUseInnerStorage() {
        return true;
    }

    public boolean getIMBottomConfig(int imEntry) {
        return false;
    }

    public boolean isMainActivityAlive() {
        return false;
    }

    public Class<?> getAppMainClass() {
        return null;
    }

    public Uri getNotificationSoundUri() {
        return null;
    }

    public ArrayList<String> getQuickReplyList(int sceneId) {
        return null;
    }

    public String getPayload(String s) {
        return null;
    }

    /** Links that the app doesn't take are not opened. */
    public boolean handLink(Context context, String link) {
        return false;
    }

    public IMBaseUrl getIMUrlDelegate() {
        return null;
    }

    public int getAppChannel() {
        return 0;
    }

    public IMCustomResBuilder getCustomResBuilder() {
        return null;
    }
}
