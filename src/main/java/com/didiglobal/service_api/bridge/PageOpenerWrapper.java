/*
 * Singleton that forwards page-open requests to the implementation ServiceFactory loaded once. A
 * missing implementation turns both calls into silent no-ops, so no page opens and no error is
 * raised here.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.HashMap;

public final class PageOpenerWrapper implements PageOpener {

    private final PageOpener delegate;

    private PageOpenerWrapper() {
        delegate = ServiceFactory.load(PageOpener.class).get();
    }

    public static final PageOpenerWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void openPage(Context context, String link) {
        PageOpener delegate = this.delegate;
        if (delegate != null) {
            delegate.openPage(context, link);
        }
    }

    @Override
    public final void openPageWithParams(Context context, String link, HashMap<String, Object> param) {
        PageOpener delegate = this.delegate;
        if (delegate != null) {
            // The parameter map is passed by reference and is not copied here.
            delegate.openPageWithParams(context, link, param);
        }
    }

    private static final class InstanceHolder {
        static final PageOpenerWrapper INSTANCE = new PageOpenerWrapper();
    }
}
