/*
 * Names the disclosure types, each by a fixed type id. Titles and descriptions are looked up in
 * the current callback's maps on every call, so they follow whichever callback is set at that
 * moment. of() maps a type id back to its constant, as PrivacyDialogs does with an info's id.
 */
package com.didiglobal.privacy.disclosure;

import java.util.Map;

/**
 * The permission types a disclosure is shown for; titles and descriptions come from the host's
 * callback, by type id.
 */
public enum PrivacyTypeEnum implements PrivacyScene {
    LOCATION("location"),
    CAMERA("camera"),
    ALBUM("album"),
    RECORD_AUDIO("record_audio"),
    READ_CONTACTS("read_contacts"),
    BLUETOOTH("bluetooth"),
    /**
     * The constant is CALENDER but its id is "calendar", so of("calendar") returns CALENDER.
     */
    CALENDER("calendar");

    private final String typeId;

    PrivacyTypeEnum(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String getTypeId() {
        return typeId;
    }

    @Override
    public String getCustomDialogTitle() {
        // Null when there is no callback, when the callback gives no map, or when the map has no
        // entry for this id.
        return PrivacyDisclosureManager.getCallback() == null ? null
                : text(PrivacyDisclosureManager.getCallback().getTitles());
    }

    @Override
    public String getDialogDesc() {
        return PrivacyDisclosureManager.getCallback() == null ? null
                : text(PrivacyDisclosureManager.getCallback().getDescriptions());
    }

    private String text(Map<String, String> texts) {
        return texts == null ? null : texts.get(typeId);
    }

    /**
     * A linear, case-sensitive scan. "Camera" and null both return null, since equals(null) is
     * false.
     */
    public static PrivacyTypeEnum of(String typeId) {
        for (PrivacyTypeEnum type : values()) {
            if (type.typeId.equals(typeId)) {
                return type;
            }
        }
        return null;
    }
}
