/*
 * Stand-in for the dispatcher of the maker's share SDK (not served). A small working replacement:
 * a share goes to the app's share wrapper (ShareWrapper services) for its platform; a list of
 * shares first asks the user to pick the platform in a list dialog.
 */
package com.didi.share;

import android.app.Activity;
import android.app.AlertDialog;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.wrapper.ShareWrapper;
import com.didichuxing.foundation.services.ServiceFactory;

import java.util.List;

public final class ShareDispatcher {

    private ShareDispatcher() {
    }

    public static void share(Activity activity, OneKeyShareInfo info, ShareCallback.ShareListener listener) {
        SharePlatform platform = info.platform == null ? SharePlatform.UNKNOWN : info.platform;
        if (listener instanceof ShareCallback.DetailListener) {
            ((ShareCallback.DetailListener) listener).onStart();
        }
        for (ShareWrapper wrapper : ServiceFactory.load(ShareWrapper.class)) {
            if (wrapper.isPlatform(platform.platformName())) {
                wrapper.share(activity, info, listener);
                return;
            }
        }
        if (listener != null) {
            listener.onError(platform);
        }
    }

    public static void share(final Activity activity, final List<OneKeyShareInfo> infos, final ShareCallback.ShareListener listener) {
        String[] names = new String[infos.size()];
        for (int i = 0; i < names.length; i++) {
            SharePlatform platform = infos.get(i).platform;
            names[i] = platform == null ? SharePlatform.UNKNOWN.platformName() : platform.platformName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> share(activity, infos.get(which), listener))
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel(SharePlatform.UNKNOWN);
                    }
                })
                .show();
    }
}
