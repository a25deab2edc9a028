/*
 * Singleton front for TipService that loads one implementation through ServiceFactory on first use
 * and forwards tip text and status calls to it. With no implementation, isShowing, isVisible and
 * hide return false, getTip returns null and the setters do nothing. A null tip can therefore mean
 * either that no tip is set or that no service exists.
 */
package com.didiglobal.service_api.bubble;

import com.didichuxing.foundation.services.ServiceFactory;

/**
 * 气泡 tip 提示管理器
 */
public final class TipManager implements TipService {

    private final TipService service;

    private static final class TipHolder {
        static final TipManager INSTANCE = new TipManager();
    }

    private TipManager() {
        // The service is loaded only once, and the final field is never refreshed afterwards.
        service = ServiceFactory.load(TipService.class).get();
    }

    public static final TipManager getInstance() {
        return TipHolder.INSTANCE;
    }

    @Override
    public final boolean isShowing() {
        return service != null && service.isShowing();
    }

    @Override
    public final String getTip() {
        return service != null ? service.getTip() : null;
    }

    @Override
    public final boolean isVisible(int status) {
        return service != null && service.isVisible(status);
    }

    @Override
    public final void setTip(String tip) {
        if (service != null) {
            service.setTip(tip);
        }
    }

    @Override
    public final boolean hide() {
        return service != null && service.hide();
    }

    @Override
    public final void reset() {
        if (service != null) {
            service.reset();
        }
    }

    @Override
    public final void showTip(String tip, int status) {
        if (service != null) {
            service.showTip(tip, status);
        }
    }
}
