/*
 * Singleton that forwards launchUrl and showPage to the NavigationService ServiceFactory loads in
 * its constructor. The Holder class defers that lookup until the first getInstance call. When the
 * service is null, both calls return without doing anything.
 */
package com.didiglobal.driver.core.services;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;

public final class NavigationServiceProxy implements NavigationService {

    public static final NavigationServiceProxy getInstance() {
        return Holder.INSTANCE;
    }

    private final NavigationService service;

    private NavigationServiceProxy() {
        service = ServiceFactory.load(NavigationService.class).get();
    }

    @Override
    public final void launchUrl(Context context, String title, String link) {
        // The null check makes launching a link a silent no-op when no implementation was loaded.
        if (service != null) {
            service.launchUrl(context, title, link);
        }
    }

    @Override
    public final void showPage(Activity activity) {
        if (service != null) {
            service.showPage(activity);
        }
    }

    private static final class Holder {

        static final NavigationServiceProxy INSTANCE = new NavigationServiceProxy();
    }

}
