/*
 * Does the same URL rewrite and component registration as GDHmDelegate, but for the V2 delegate,
 * which renders into a given container ViewGroup instead of a fragment or activity.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.ComponentRegister;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.sdk.hummer.delegateV2.GHmDelegateV2;

final class GDHmDelegateV2 extends GHmDelegateV2 {

    public GDHmDelegateV2(ViewGroup containerView, Bundle bundle) {
        super(containerView, bundle);
        resolveUrl();
    }

    /**
     * Runs after super, so bundle is set. The URL changes only when DriverStatus.isReady() holds,
     * the URL is non-empty and resolution gives a non-empty result.
     */
    private void resolveUrl() {
        if (DriverStatus.isReady() && bundle != null && !TextUtils.isEmpty(bundle.url)) {
            String resolved = UrlResolverProxy.getInstance().resolve(bundle.url);
            if (!TextUtils.isEmpty(resolved)) {
                bundle.url = resolved;
            }
        }
    }

    /**
     * Runs the base setup first, then registers the components with the new context.
     */
    @Override
    protected void onContextCreated(HummerContext contxt) {
        super.onContextCreated(contxt);
        ComponentRegister.register(contxt);
    }

}
