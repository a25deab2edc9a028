/*
 * Filter that blocks driver_newPopup dialogs lacking a CDN address and passes all others
 * unchanged.
 */
package com.didiglobal.driver.core.support.util.dialog.c;

import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;

public final class PopupFilter implements Filter {

    @Override
    public void filter(DialogListInfo dialogListInfo, FilterCallback callback) {
        // Calling equals on the constant means a null action type does not throw, and such dialogs
        // pass.
        if ("driver_newPopup".equals(dialogListInfo.mActionType) && !dialogListInfo.hasCdn()) {
            callback.onBlock();
        } else {
            callback.onPass(dialogListInfo);
        }
    }

}
