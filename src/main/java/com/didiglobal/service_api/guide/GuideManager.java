/*
 * Singleton entry point for guides that resolves a GuideService through ServiceFactory once, when
 * the holder class first initializes, and passes each call through unchanged. Show, dismiss and
 * hide address a guide by its string id. showGuide instead takes an Activity, a parameter map and
 * a click listener, and reports success as a boolean. Without a loaded service, every void call is
 * skipped and showGuide returns false.
 */
package com.didiglobal.service_api.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

import com.didichuxing.foundation.services.ServiceFactory;

/**
 * 引导管理类
 */
public final class GuideManager implements GuideService {

    private final GuideService service;

    private static final class GuideHolder {
        static final GuideManager INSTANCE = new GuideManager();
    }

    private GuideManager() {
        service = ServiceFactory.load(GuideService.class).get();
    }

    public static final GuideManager getInstance() {
        return GuideHolder.INSTANCE;
    }

    @Override
    public final void show(Context context, String id) {
        if (service != null) {
            service.show(context, id);
        }
    }

    @Override
    public final void dismiss(Context context, String id) {
        if (service != null) {
            service.dismiss(context, id);
        }
    }

    @Override
    public final boolean showGuide(Activity context, Map<String, Object> map, View.OnClickListener listener) {
        return service != null && service.showGuide(context, map, listener);
    }

    @Override
    public final void hide(String id) {
        if (service != null) {
            service.hide(id);
        }
    }

    @Override
    public final void reset() {
        if (service != null) {
            service.reset();
        }
    }
}
