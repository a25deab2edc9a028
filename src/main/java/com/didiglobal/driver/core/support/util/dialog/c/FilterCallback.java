/*
 * Receives a filter's verdict: blocked, or passed with the dialog info.
 */
package com.didiglobal.driver.core.support.util.dialog.c;

import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;

public interface FilterCallback {

    void onBlock();

    void onPass(DialogListInfo dialogListInfo);

}
