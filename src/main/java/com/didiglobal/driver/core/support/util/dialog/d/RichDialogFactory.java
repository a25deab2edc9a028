/*
 * Builds a RichDialogModel from a server dialog entry by parsing its normal.data JSON into
 * DialogRichInfo and copying the extension actions, log data and ui_config width. It returns null
 * when the payload is absent or cannot be parsed, so callers must handle a null model.
 */
package com.didiglobal.driver.core.support.util.dialog.d;

import com.didiglobal.driver.core.support.util.dialog.DialogUtils;
import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.didiglobal.driver.core.support.util.dialog.model.DialogRichInfo;
import com.didiglobal.driver.core.support.util.dialog.model.RichDialogModel;

import java.util.List;
import java.util.Map;

public final class RichDialogFactory {

    public static DialogModel create(DialogListInfo dialog, String tag) {
        if (dialog.mNormal == null || dialog.mNormal.mData == null) {
            return null;
        }

        // The Gson JsonObject is turned back into a string so DialogUtils.fromJson can map it, and
        // a null result stops creation.
        DialogRichInfo richInfo =
                DialogUtils.fromJson(dialog.mNormal.mData.toString(), DialogRichInfo.class);
        if (richInfo == null) {
            return null;
        }

        // extensions
        List<String> action = null;
        Map<String, Object> logData = null;
        if (dialog.mExtension != null) {
            action = dialog.mExtension.mAction;
            logData = dialog.mExtension.mLogData;
        }

        // ui related
        float width = 0.0f;
        // Width stays 0.0f when there is no ui_config.
        if (dialog.mUiConfig != null) {
            width = dialog.mUiConfig.mWidth;
        }

        // Argument order puts template and id joined by an underscore into the model's tag slot,
        // so template "card" with id "7" gives "card_7", and the caller's tag goes into the action
        // type slot.
        return new RichDialogModel(dialog.mId, action, dialog.mTemplate + "_" + dialog.mId,
                logData, tag, width, richInfo);
    }

}
