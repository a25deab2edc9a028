/*
 * Wraps the registry-created ShareService in a lazily built singleton that checks
 * ComponentRegistry before each call. The popup and SMS methods ask whether the method itself is
 * intercepted, while the two channel methods ask whether their platform value is intercepted. A
 * blocked call shows the registry's intercept message and goes no further; an allowed call is
 * forwarded only when a delegate exists.
 */
package com.didiglobal.api.share;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.bridge.JsCallback;
import com.didiglobal.api.ComponentRegistry;
import com.didiglobal.component.ComponentId;

import org.json.JSONObject;

public final class ShareServiceProxy implements ShareService {

    private static final class SingletonHolder {
        static final ShareServiceProxy instance = new ShareServiceProxy();
    }

    public static final ShareServiceProxy getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Resolves to "comp_share" from ShareService's ComponentId annotation and keys every registry
     * query and message.
     */
    private final String serviceName =
            ShareService.class.getAnnotation(ComponentId.class).componentName();

    /**
     * Every method checks this for null before forwarding.
     */
    private final ShareService delegate =
            ComponentRegistry.INSTANCE.createService(ShareService.class);

    /**
     * Returns the method-level interception flag, so true means the call is blocked.
     */
    private boolean isAllowed(String method) {
        return ComponentRegistry.INSTANCE
                .isMethodIntercepted(serviceName,method);
    }

    /**
     * Returns true when the registry blocks this method for the given parameter value.
     */
    private boolean checkAccess(String method, String param, Object value) {
        return ComponentRegistry.INSTANCE
                .isParamIntercepted(serviceName,method, param, value);
    }

    @Override
    public final void showSharePopup(FragmentActivity activity, ShareModel shareModel) {
        // Both popup variants share the rule key showSharePopupMenu, so one rule blocks both.
        boolean intercepted = isAllowed("showSharePopupMenu");

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.showSharePopup(activity, shareModel);
        }
    }

    @Override
    public final void showSharePopupWithCallback(FragmentActivity activity, ShareModel shareModel, JsCallback callback) {
        boolean intercepted = isAllowed("showSharePopupMenu");

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.showSharePopupWithCallback(activity, shareModel, callback);
        }
    }

    @Override
    public final void shareSms(FragmentActivity activity, String content, String phoneNumbers) {
        boolean intercepted = isAllowed("shareSms");

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.shareSms(activity, content, phoneNumbers);
        }
    }

    @Override
    public final void shareChannel(FragmentActivity activity, java.lang.String title, java.lang.String content, java.lang.String url, java.lang.String icon, java.lang.String platform) {
        String method = "shareChannel";
        String param = "platform";
        Object value = platform;
        boolean intercepted = checkAccess(method, param, value);

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.shareChannel(activity, title, content, url, icon, platform);
        }
    }

    @Override
    public final void shareViaChannel(Context context, JSONObject jb, String name) {
        // Uses the same shareChannel/platform key as shareChannel, passing name as the platform
        // value, so one platform rule covers both entry points.
        String method = "shareChannel";
        String param = "platform";
        Object value = name;
        boolean intercepted = checkAccess(method, param, value);

        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(serviceName);
        }

        if (delegate != null && !intercepted) {
            delegate.shareViaChannel(context, jb, name);
        }
    }

}
