/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): the settings of
 * one business line's IM sessions.
 */
package com.didi.beatles.im.access.utils;

import java.util.Map;

public class IMBusinessConfig {
    private final int iconId;
    private Map<String, Integer> imResources;
    private int commonWordType;
    private boolean needSceneCommonWord;
    private boolean floatShowQuickButton;
    private boolean showUsefulExpression = true;
    private ConfigLoadListener configListener;

    public IMBusinessConfig(int iconId) {
        this.iconId = iconId;
    }

    public void registerImResource(Map<String, Integer> resources) {
        imResources = resources;
    }

    public void setCommonWordType(int type) {
        commonWordType = type;
    }

    public int getCommonWordType() {
        return commonWordType;
    }

    public void setNeedSceneCommonWord(boolean need) {
        needSceneCommonWord = need;
    }

    public void setIsFloatShowQuickButton(boolean show) {
        floatShowQuickButton = show;
    }

    public void setShowUsefulExpression(boolean show) {
        showUsefulExpression = show;
    }

    public void setConfigListener(ConfigLoadListener listener) {
        configListener = listener;
    }

    public ConfigLoadListener getConfigListener() {
        return configListener;
    }
}
