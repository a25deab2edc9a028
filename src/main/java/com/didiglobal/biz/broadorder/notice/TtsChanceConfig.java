package com.didiglobal.biz.broadorder.notice;

import com.didiglobal.driver.core.support.config.ImConfigPreferences;

public final class TtsChanceConfig extends ImConfigPreferences {
    public static final TtsChanceConfig INSTANCE = new TtsChanceConfig();

    private TtsChanceConfig() {
    }

    /**
     * Only restores the default count when shouldShow is true; false leaves the stored value as it
     * is.
     */
    public void resetIfNeeded(boolean shouldShow) {
        if (shouldShow) {
            resetDefaults();
        }
    }

    public void resetDefaults() {
        saveChance(3);
    }

    private final void saveChance(int number) {
        putInt("notice_voice_assistant_tts_chance", number);
    }

    public final int getEditor() {
        return getInt("notice_voice_assistant_tts_chance", 3);
    }

    /**
     * Decrements with no lower bound: from the default 3, three calls reach 0 and a fourth stores
     * -1.
     */
    public final void applyEdits() {
        putInt("notice_voice_assistant_tts_chance", getEditor() - 1);
    }
}
