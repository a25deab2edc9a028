/*
 * Fragment and broadcast helpers for the order screen. isGoPickActive walks from an Activity's
 * tagged order-serving fragment to the last fragment in its child manager, found with
 * findLastFragment, and compares that fragment's tag. sendBottomClick announces a bottom click to
 * in-process receivers through a synchronous local broadcast on ACTION_ORDER_BOTTOM_CLICK.
 */
package com.didi.gsui.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;

import java.util.List;

public class OrderFragments {
    public static final String ACTION_ORDER_BOTTOM_CLICK = "action_order_bottom_click";

    /**
     * Returns the last non-null entry of the manager's fragment list, scanning from the end; a
     * null manager, an empty list or an all-null list give null. For example [A, B, null] returns
     * B.
     */
    public static Fragment findLastFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * True only when context is a FragmentActivity whose fragment tagged /main/orderServing has,
     * as its last child, a fragment tagged /orderflow/goPick; any missing step or thrown exception
     * yields false.
     */
    public static boolean isGoPickActive(Context context) {
        try {
            if (!(context instanceof FragmentActivity)) {
                return false;
            }
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            Fragment orderServingFragment = fragmentManager.findFragmentByTag("/main/orderServing");
            if (orderServingFragment == null) {
                return false;
            }
            FragmentManager orderServingFragmentManager = orderServingFragment.getChildFragmentManager();
            Fragment serverFragment = findLastFragment(orderServingFragmentManager);
            if (serverFragment == null) {
                return false;
            }
            String tag = serverFragment.getTag();
            return "/orderflow/goPick".equals(tag);
        } catch (Exception e) {
            return false;
        }
    }

    public static void sendBottomClick() {
        sendBottomClick(null);
    }

    public static void sendBottomClick(Bundle args) {
        Intent intent = new Intent(ACTION_ORDER_BOTTOM_CLICK);
        // Null args send the bare action with no extras, which is what the no-argument overload
        // does.
        if (args != null) {
            intent.putExtras(args);
        }
        // sendBroadcastSync runs every matching registered receiver before this call returns.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplication()).sendBroadcastSync(intent);
    }

}
