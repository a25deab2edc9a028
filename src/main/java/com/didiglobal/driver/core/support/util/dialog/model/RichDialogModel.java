/*
 * Dialog model that adds a parsed DialogRichInfo to the shared metadata; RichDialogFactory builds
 * it from the normal.data payload.
 */
package com.didiglobal.driver.core.support.util.dialog.model;

import java.util.List;
import java.util.Map;

public class RichDialogModel extends BaseDialogModel {
    private final DialogRichInfo mRichInfo;

    public RichDialogModel(String id, List<String> action, String tag, Map<String, Object> logData,
            String actionType, float width, DialogRichInfo richInfo) {
        super(id, action, tag, logData, actionType, width);
        mRichInfo = richInfo;
    }

    public DialogRichInfo getRichInfo() {
        return mRichInfo;
    }
}
