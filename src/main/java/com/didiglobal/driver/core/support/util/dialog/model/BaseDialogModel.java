/*
 * Stores the dialog metadata shared by rich and XML dialogs in final fields set once by the
 * constructor; each getter returns its field as given, without copying.
 */
package com.didiglobal.driver.core.support.util.dialog.model;

import java.util.List;
import java.util.Map;

/**
 * we should be able to get meta data of a dialog
 */
public class BaseDialogModel implements DialogModel {
    private final String mId;
    private final List<String> mAction;
    private final String mTag;
    private final Map<String, Object> mLogData;
    private final String mActionType;
    private final float mWidth;

    /**
     * Being protected, the constructor is reachable only from subclasses or this package; the list
     * and map are kept by reference, so later changes made by the caller show through the getters.
     */
    protected BaseDialogModel(String id, List<String> action, String tag,
            Map<String, Object> logData, String actionType, float width) {
        this.mId = id;
        mAction = action;
        mTag = tag;
        mLogData = logData;
        mActionType = actionType;
        mWidth = width;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public List<String> getAction() {
        return mAction;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public Map<String, Object> getLogData() {
        return mLogData;
    }

    @Override
    public String getActionType() {
        return mActionType;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }
}
