/*
 * Forwards every BubbleService call to one implementation, which is looked up through
 * ServiceFactory when the singleton is first built. The lookup result is kept in a final field and
 * never retried, so a missing implementation stays missing for the life of the process. Each
 * method checks that field first: boolean queries then answer false, getters answer null, and
 * commands do nothing. Callers see no exception but must handle null fragments and presenters.
 */
package com.didiglobal.service_api.bubble;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.didichuxing.driver.sdk.mvp.SafetyComponent;
import com.didichuxing.foundation.services.ServiceFactory;

public final class BubbleManager2 implements BubbleService {

    private final BubbleService service;

    /**
     * The JVM initializes this holder class only on the first getInstance call, which gives lazy,
     * thread-safe creation without explicit locking.
     */
    private static final class BubbleHolder {
        static final BubbleManager2 INSTANCE = new BubbleManager2();
    }

    private BubbleManager2() {
        // The lookup happens only once, here; a null result is tolerated by every method below.
        service = ServiceFactory.load(BubbleService.class).get();
    }

    public static final BubbleManager2 getInstance() {
        return BubbleHolder.INSTANCE;
    }

    @Override
    public final boolean isShowing() {
        return service != null && service.isShowing();
    }

    @Override
    public final void showTip(String text) {
        if (service != null) {
            service.showTip(text);
        }
    }

    @Override
    public final void setTitle(String title) {
        if (service != null) {
            service.setTitle(title);
        }
    }

    @Override
    public final void setContent(String content) {
        if (service != null) {
            service.setContent(content);
        }
    }

    @Override
    public final void setSubtitle(String subtitle) {
        if (service != null) {
            service.setSubtitle(subtitle);
        }
    }

    @Override
    public final void dismiss() {
        if (service != null) {
            service.dismiss();
        }
    }

    @Override
    public final DialogFragment getDialogFragment() {
        return service != null ? service.getDialogFragment() : null;
    }

    @Override
    public final DialogFragment getBackgroundFragment() {
        return service != null ? service.getBackgroundFragment() : null;
    }

    @Override
    public final void show(Context context) {
        if (service != null) {
            service.show(context);
        }
    }

    @Override
    public final SafetyComponent getPresenter(int state) {
        return service != null ? service.getPresenter(state) : null;
    }

    @Override
    public final SafetyComponent getDefaultPresenter() {
        return service != null ? service.getDefaultPresenter() : null;
    }
}
