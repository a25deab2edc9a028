/*
 * Finds the order-serving fragment in an activity's support fragment manager through one lazily
 * created shared instance. The lookup reads the manager's current fragment list and keeps no state
 * of its own.
 */
package com.didi.gsui.main.singlemap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class OrderServingFragmentFinder {

    private OrderServingFragmentFinder() {

    }

    public static final OrderServingFragmentFinder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final OrderServingFragmentFinder INSTANCE = new OrderServingFragmentFinder();
    }


    public Fragment findOrderServingFragment(final FragmentActivity activity) {

        if (null != activity) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Walks from the end of the list back to index 0, so if several fragments carry the
            // tag, the last one listed wins. A null activity or no match returns null.
            for (int index = fragmentManager.getFragments().size() - 1; 0 <= index;
                 --index) {
                Fragment fragment = fragmentManager.getFragments().get(index);
                if (null != fragment && "/main/orderServing".equals(fragment.getTag())) {
                    return fragment;
                }
            }
        }

        return null;
    }
}
