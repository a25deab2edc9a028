package com.didiglobal.privacy.disclosure;

/**
 * What a disclosure dialog is about: its type id, and the title and description that the host
 * gives for it.
 */
public interface PrivacyScene {
    String getTypeId();

    String getCustomDialogTitle();

    String getDialogDesc();
}
