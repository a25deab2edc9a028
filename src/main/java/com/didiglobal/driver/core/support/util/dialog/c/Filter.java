package com.didiglobal.driver.core.support.util.dialog.c;

import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;

/**
 * Decides whether a dialog passes or is blocked.
 */
public interface Filter {

    /**
     * Implementations report through the callback rather than a return value.
     */
    void filter(DialogListInfo dialogListInfo, FilterCallback callback);

}
