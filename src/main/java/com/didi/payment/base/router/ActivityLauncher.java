/*
 * Routes a started page's result to its callback through a ResultFragment with no view, attached
 * to the activity under a fixed tag. Every launcher made for one activity shares that fragment and
 * its pending callbacks. Each request gets a fresh code, which onActivityResult looks up and drops
 * before calling back.
 */
package com.didi.payment.base.router;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts a page for its result from any activity and hands the result to a callback, through a
 * fragment without a view that the activity holds.
 */
public final class ActivityLauncher {
    private static final String TAG = "pay_activity_launcher";

    private final ResultFragment fragment;

    private ActivityLauncher(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            // executePendingTransactions attaches the fragment right away, so the next init finds
            // it by tag and an immediate start has an attached fragment to launch from.
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment = found;
    }

    public static ActivityLauncher init(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        fragment.start(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Keeps a callback per request it started. */
    public static class ResultFragment extends Fragment {
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        private int nextCode = 1;

        void start(Intent intent, Callback callback) {
            // Codes count up from 1 per fragment, so two pending requests get different codes.
            int code = nextCode++;
            callbacks.put(code, callback);
            startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            // The code is dropped before the call, so its callback runs once.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
