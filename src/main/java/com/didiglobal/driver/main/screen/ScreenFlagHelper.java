/*
 * Adds or clears the dismiss-keyguard and show-when-locked window flags on the current home page
 * activity; both methods do nothing when BaseHomePageActivity.getInstance() returns null.
 */
package com.didiglobal.driver.main.screen;

import android.app.Activity;
import android.view.WindowManager;

import com.didiglobal.driver.core.gsui.main.BaseHomePageActivity;

public class ScreenFlagHelper {

    public static void keepScreenOn(){
        Activity activity = BaseHomePageActivity.getInstance();
        if(activity != null){
            // Both flags are combined with a bitwise OR and set in one call; releaseScreenOn
            // clears this same pair.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    public static void releaseScreenOn(){
        Activity activity = BaseHomePageActivity.getInstance();
        if(activity != null){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

}
