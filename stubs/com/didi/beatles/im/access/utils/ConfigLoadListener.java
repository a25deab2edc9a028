/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): asked for the
 * quick replies of a business when the engine loads them.
 */
package com.didi.beatles.im.access.utils;

import java.util.ArrayList;

public abstract class ConfigLoadListener {
    public ArrayList<String> onQuickMessageLoaded(String business) {
        return null;
    }

    /** The chat title's right icon was tapped. */
    public void onChatTitleRightIconClick(android.app.Activity activity, android.view.View v) {
    }
}
