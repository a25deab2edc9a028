/*
 * Wraps support FragmentManager transactions for adding, removing and showing fragments, through
 * one lazily created singleton. All three commit with commitAllowingStateLoss. The commit is
 * therefore not rejected after the activity has saved its state, but it is queued rather than run
 * at once, and it may be lost when that state is restored.
 */
package com.didiglobal.driver.core.support.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didichuxing.driver.sdk.log.DriverLogger;

public final class FragmentUtil {

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates the instance once across threads.
     */
    private static class FragmentUtilHolder {
        private static final FragmentUtil INSTANCE = new FragmentUtil();
    }

    public static final FragmentUtil getInstance() {
        return FragmentUtilHolder.INSTANCE;
    }

    private FragmentUtil() {
    }

    public void addFragment(FragmentActivity activity, int layoutId, Fragment current) {
        addFragment(activity, layoutId, null, current, true);
    }

    public void addFragment(FragmentActivity activity, int layoutId, Fragment last, Fragment current, boolean backstack) {
        if (current == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The tag and back-stack name are the simple class name, so two instances of one class
        // share a tag and findFragmentByTag returns only one of them.
        transaction.add(layoutId, current, current.getClass().getSimpleName());
        if (backstack) {
            transaction.addToBackStack(current.getClass().getSimpleName());
        }
        if (last != null) {
            // Hiding last in the same transaction makes the switch one step, and popping the back
            // stack reverses both the add and the hide.
            transaction.hide(last);
        }
        transaction.commitAllowingStateLoss();
        DriverLogger.getInstance().d4("=====current addFragment ==" + current.getClass().getSimpleName());
    }

    public void removeFragment(FragmentActivity activity, Fragment current) {
        // Unlike addFragment, a null activity is tolerated here.
        if (activity == null || current == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(current);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 使用commitAllowingStateLoss方式添加dialog，已存在同tag的fragment时不重复添加，
     * 提交时的异常会被捕获并记录。
     *
     * @param fragmentManager fragmentManager
     * @param dialogFragment  dialog
     * @param tag             tag标签
     */
    public void showDialogFragment(FragmentManager fragmentManager, Fragment dialogFragment, String tag) {
        if (fragmentManager == null || dialogFragment == null) {
            return;
        }
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        // If a fragment already holds this tag, nothing is added, which keeps a second copy of the
        // dialog from stacking.
        if (prev == null) {
            try {
                // It is added without a container id, so it takes no layout slot; a DialogFragment
                // shows itself as a window this way.
                fragmentManager.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
            } catch (Exception e) {
                DriverLogger.getInstance().logFile2("FragmentHolder.showDialogFragment exception:" + e);
            }
        }
    }
}
