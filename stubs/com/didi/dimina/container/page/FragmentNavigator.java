/*
 * Stand-in for the mini program engine's page navigator (not served): it keeps the container's
 * pages as fragments in a view of the host, and a back closes the top one; the container ends with
 * its last page.
 */
package com.didi.dimina.container.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentNavigator {
    protected final FragmentManager fragmentManager;
    protected final int containerViewId;
    protected final ArrayList<Fragment> pageStack = new ArrayList<>();

    public FragmentNavigator(FragmentManager fragmentManager, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerViewId;
    }

    public void push(Fragment page) {
        pageStack.add(page);
        fragmentManager.beginTransaction().add(containerViewId, page).commitAllowingStateLoss();
    }

    /** A page's result; the stand-in's pages give none. */
    public boolean handleResult(int requestCode, int resultCode, int data) {
        return false;
    }

    public boolean onBackPressed() {
        if (pageStack.isEmpty()) {
            return false;
        }
        Fragment top = pageStack.remove(pageStack.size() - 1);
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().remove(top).commitAllowingStateLoss();
        }
        if (pageStack.isEmpty()) {
            ContainerRegistry.unregister();
        }
        return true;
    }
}
