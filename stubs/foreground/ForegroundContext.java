/*
 * Stand-in for the maker's foreground-context library (not served): the context of the activity in
 * the foreground, as the app's activity stack tracks it.
 */
package foreground;

import android.content.Context;

import com.didiglobal.driver.common.ActivityStackManager;

public final class ForegroundContext {

    private ForegroundContext() {
    }

    /** The foreground activity, or null when no activity is alive. */
    public static Context getContext() {
        return ActivityStackManager.getInstance().getTopActivity();
    }
}
