/*
 * Delegate for fragment or activity hosts. Before loading, it may rewrite the bundle's page URL
 * through UrlResolverProxy, and once a Hummer context exists it registers the components with that
 * context.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.ComponentRegister;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.sdk.hummer.delegate.GHmDelegate;

final class GDHmDelegate extends GHmDelegate {

    public GDHmDelegate(FragmentActivity activity, Bundle bundle) {
        super(activity, bundle);
        resolveUrl();
    }

    public GDHmDelegate(Fragment fragment, Bundle bundle) {
        super(fragment, bundle);
        resolveUrl();
    }

    /**
     * Runs from both constructors after super, so bundle is already set. The URL is replaced only
     * when DriverStatus.isReady() holds, the URL is non-empty and the resolver returns a non-empty
     * string. A null result, as when no resolver is loaded, keeps the original URL.
     */
    private void resolveUrl() {
        if (DriverStatus.isReady() && bundle != null && !TextUtils.isEmpty(bundle.url)) {
            String resolved = UrlResolverProxy.getInstance().resolve(bundle.url);
            if (!TextUtils.isEmpty(resolved)) {
                bundle.url = resolved;
            }
        }
    }

    @Override
    protected void onContextCreated(HummerContext contxt) {
        super.onContextCreated(contxt);
        ComponentRegister.register(contxt);
    }
    
}
