/*
 * Shared base for dialog-style actions: it renders model content through DialogContentFactory,
 * wires button clicks to ActionFactory dispatch, and turns content events into route navigation
 * plus tracking. Subclasses build their own container in onContentViewReady, report through
 * isWindow whether they are a window (this flag goes into popup click tracking), and close it in
 * dismiss2. Content rendering calls back into onContentViewReady, so a subclass must have stored
 * whatever state that method needs before calling showContent.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.sdk.zeus.model.BaseDialogModel;
import com.didiglobal.driver.sdk.zeus.model.ZeusModel;
import com.didiglobal.driver.sdk.zeus.util.ZeusTracker;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.util.HashMap;

public abstract class BaseDialogAction<T> extends AbsZeusAction<T> {

    /**
     * An empty or null url is ignored, so callers can pass an absent route without checking it
     * first.
     */
    private void openRoute(Context context, String url, Bundle params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DRouter.build(url).putExtras(params).start(context);
    }

    /**
     * Reads the route from the "url" entry of the event params; the remaining params become the
     * route extras via a_2.a. The container is dismissed even when no url is present.
     */
    private void handleUrlCallback(Context context, String event, HashMap<String, Object> params) {
        final String url = (String) params.get("url");
        openRoute(context, url, com.didi.drouter.b.a_2.a(params));
        dismiss2();
    }

    /**
     * A null rendered view is logged and dropped, so onContentViewReady is never reached and
     * nothing is shown. Events get the action id added before they reach handleXmlCallback.
     */
    protected void showContent(Context context, BaseDialogModel.Content content) {
        DialogContentFactory.show(context, content, new DialogContentFactory.DialogCallback() {
            @Override
            public void onViewReady(View view, boolean isRaw) {
                if (view == null) {
                    DriverLogger.getInstance().logAndTrack("DialogContentFactory renderAsync view == null");
                    return;
                }
                onContentViewReady(view, isRaw);
            }

            @Override
            public void onEvent(Context context, String event, HashMap<String, Object> params) {
                if (context == null) {
                    DriverLogger.getInstance().logAndTrack("BaseDialogAction doAction onXmlCallback context == null");
                    return;
                }
                if (params == null) {
                    // A missing params map is replaced so the id can still be attached; this
                    // overwrites any "id" the content supplied.
                    params = new HashMap<>(1);
                }
                params.put("id", zeusId);
                handleXmlCallback(context, event, params);
            }

            @Override
            public void onDismiss() {
                dismiss2();
            }

        });
    }

    /**
     * Every route receives the same extras Bundle holding only the id; null or empty entries are
     * skipped by openRoute.
     */
    protected void openUrls(Context context, String id, String[] actions) {
        if (context == null || actions == null || actions.length <= 0) {
            return;
        }
        Bundle extras = new Bundle();
        for (String action : actions) {
            extras.putString("id", id);
            openRoute(context, action, extras);
        }
    }

    protected View.OnClickListener createButtonListener(final Context context, final String id, final BaseDialogModel.DialogButtonData data) {
        return v -> {
            BaseDialogAction.this.onButtonClick(id,data,context, v);
        };
    }

    /**
     * Tracks the click first, then dispatches the button's actions. Once a dispatch returns true,
     * the && short-circuits, so the actions after it are not dispatched and the container stays
     * open.
     */
    private void onButtonClick(String id,BaseDialogModel.DialogButtonData data,Context context,View v){
        ZeusTracker.trackButtonClick(id, data.text, data.action);
        ZeusTracker.trackPopupClick(id, isWindow(), null, params);
        // Dismiss only if no action reports that it handled the click
        boolean isDismiss = true;
        if (data.action != null && data.action.length > 0) {
            for (ZeusModel action : data.action) {
                isDismiss = isDismiss && !ActionFactory.dispatch(context, action);
            }
        }
        if (isDismiss) {
            dismiss2();
        }
    }

    /**
     * Navigation and dismissal run before tracking, so tracking still records the click after the
     * container has closed.
     */
    protected void handleXmlCallback(Context context, String event, HashMap<String, Object> params) {
        DriverLogger.getInstance().logFile("BaseDialogAction handleXmlCallback");
        handleUrlCallback(context, event, params);
        ZeusTracker.trackXmlClick(zeusId, params);
        ZeusTracker.trackPopupClick(zeusId, isWindow(), params, this.params);
    }

    protected abstract void onContentViewReady(View view, boolean isRaw);

    protected abstract boolean isWindow();

    protected abstract void dismiss2();
}
