/*
 * Looks up fragments in an activity's support FragmentManager by a fixed tag and, in debug builds
 * only, writes the current fragment list and back stack to the driver log. Both finders use the
 * same pattern: they scan the manager's fragment list from last to first and return the first
 * fragment whose tag matches, or null. Each logging helper returns at once outside debug builds,
 * and logFragmentState calls the fragment-list dump and then the back-stack dump with the same
 * arguments.
 */
package com.didiglobal.driver.gsui.main.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.util.List;

public class FragmentLookupUtils {
    /**
     * find order serving fragment
     * @return maybe null
     */
    public static Fragment findOrderServingFragment(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            int count = fragmentManager.getFragments().size();
            // The scan runs from the end, so if several fragments carry the tag, the one added
            // last wins; a null activity, an empty list or no match all yield null.
            for (int i = count - 1; i >= 0; --i) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (fragment != null && "/main/orderServing".equals(fragment.getTag())) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * find broad order fragment
     * @return maybe null
     */
    public static Fragment findBroadOrderFragment(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            int count = fragmentManager.getFragments().size();
            // Same reverse scan as the order-serving finder, keyed on the broad-order tag.
            for (int i = count - 1; i >= 0; --i) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (fragment != null && "/main/broadOrder".equals(fragment.getTag())) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public static void logFragmentStack(String msg, FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        if (! DriverApplication.getInstance().isDebugBuild()) {
            return;
        }
        // The message is msg, then the class's simple name and a fixed label when fragmentClass is
        // given, then one line per fragment from last to first; e.g. msg "back: " with
        // HomeFragment over fragments [A, B] logs "mapopt back: HomeFragment. CurBackFragment is"
        // followed by " >> B" and " >> A".
        StringBuffer sb = new StringBuffer(msg);
        if (fragmentClass != null) {
            sb.append(fragmentClass.getSimpleName()).append(". CurBackFragment is ");
        }
        // activity is dereferenced without a null check, so callers must pass a non-null one.
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                sb.append("\n >> " + list.get(i).getClass().getSimpleName());
            }
        }
        DriverLogger.getInstance().d4("mapopt " + sb.toString());
    }

    public static void logBackStack(String msg, FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        if (! DriverApplication.getInstance().isDebugBuild()) {
            return;
        }
        StringBuffer sb = new StringBuffer(msg);
        if (fragmentClass != null) {
            sb.append(fragmentClass.getSimpleName()).append(". CurBackStackFragment is ");
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Walks back-stack entries from top to bottom and appends each entry's name; the second
        // condition re-reads the entry count on every step.
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0 && fm.getBackStackEntryCount() > i; i--) {
            sb.append("\n >> " + fm.getBackStackEntryAt(i).getName());
        }
        DriverLogger.getInstance().d4("mapopt " + sb.toString());
    }

    public static void logFragmentState(String msg, FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        if (DriverApplication.getInstance().isDebugBuild()) {
            logFragmentStack(msg, activity, fragmentClass);
            logBackStack(msg, activity, fragmentClass);
        }
    }
}
