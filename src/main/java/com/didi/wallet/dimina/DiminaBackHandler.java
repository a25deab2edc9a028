/*
 * Extends the fragment navigator so that any back press or result that leaves no page on its
 * stack, or no active container, closes the host.
 */
package com.didi.wallet.dimina;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.didi.dimina.container.page.ContainerRegistry;
import com.didi.dimina.container.page.FragmentNavigator;

/**
 * Closes the host once no pages are left.
 */
public final class DiminaBackHandler extends FragmentNavigator {

    private final FragmentManager fragmentManager;
    private final Activity activity;

    /**
     * The parent manager is kept only for closeSelf, while the child manager is handed to the
     * navigator.
     */
    public DiminaBackHandler(FragmentManager fragmentManager, FragmentManager childFragmentManager, int screenOrientation, Activity activity) {
        super(childFragmentManager, screenOrientation);
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    /**
     * The superclass result is returned unchanged, and closing happens as a side effect after it.
     */
    @Override
    public boolean handleResult(int requestCode, int resultCode, int data) {
        boolean result = super.handleResult(requestCode, resultCode, data);

        if (pageStack.isEmpty() || ContainerRegistry.getActiveCount() == 0) {
            closeSelf();
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        boolean result = super.onBackPressed();

        if (pageStack.isEmpty() || ContainerRegistry.getActiveCount() == 0) {
            closeSelf();
        }
        return result;
    }

    /**
     * A non-null activity takes priority and is finished. Only without one does the parent manager
     * pop its back stack, and that pop is skipped once state is saved, because fragment
     * transactions after that point throw.
     */
    public final void closeSelf() {
        if (activity != null) {
            activity.finish();
            return;
        }

        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
        }
    }
}
