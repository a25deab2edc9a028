package com.didiglobal.driver.core.support.util.dialog.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * we should be able to get meta data of a dialog
 */
public interface DialogModel extends Serializable {

    String getId();

    List<String> getAction();

    String getTag();

    Map<String, Object> getLogData();

    String getActionType();

    /**
     * 0 when the source dialog had no UI config.
     */
    float getWidth();

}
