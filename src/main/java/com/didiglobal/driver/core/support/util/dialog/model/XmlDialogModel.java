/*
 * Dialog model that holds the view rendered from an XML card and acts as the renderer's event
 * handler, passing each card event on to the listener set through setEventListener.
 */
package com.didiglobal.driver.core.support.util.dialog.model;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.didiglobal.xml2view.parser.CardEventHandler;

public class XmlDialogModel extends BaseDialogModel implements CardEventHandler {

    private View mContentView;
    private CardEventHandler mEventListener;

    public XmlDialogModel(String id, List<String> action, String tag, Map<String, Object> logData,
            String actionType, float width) {
        super(id, action, tag, logData, actionType, width);
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    public void setEventListener(CardEventHandler listener) {
        mEventListener = listener;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public boolean handleEvent(String id, HashMap<String, Object> args) {
        // Events that arrive before any listener is set return false, meaning unhandled.
        if (mEventListener == null) {
            return false;
        }
        return mEventListener.handleEvent(id, args);
    }
}
