/*
 * Reports events at three levels of detail: page events with a page id and attribute, named events
 * on a page, and bare named events, each with a clearSession flag.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;

public interface EventReporter {
    void reportPageEvent(Context context, String pageName, String pageId, String attrName, boolean clearSession);

    void reportEvent(Context context, String pageName, String eventName, boolean clearSession);

    void reportSimpleEvent(Context context, String eventName, boolean clearSession);
}
