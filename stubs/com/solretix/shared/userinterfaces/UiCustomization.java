/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's look of its challenge screen (com.solretix, outside code that no
 * registry serves), as its look applier reads it: a() the toolbar's, b() the labels', c() the text
 * boxes', a(type) a button type's look. Nothing in the build sets a look: all are unset.
 */
package com.solretix.shared.userinterfaces;

import com.solretix.shared.models.enums.ButtonType;

import java.util.EnumMap;
import java.util.Map;

public class UiCustomization {
    private final Map<ButtonType, ButtonCustomization> buttons = new EnumMap<>(ButtonType.class);
    private ToolbarCustomization toolbar;
    private LabelCustomization label;
    private TextBoxCustomization textBox;

    public ToolbarCustomization a() {
        return toolbar;
    }

    public LabelCustomization b() {
        return label;
    }

    public TextBoxCustomization c() {
        return textBox;
    }

    public ButtonCustomization a(ButtonType type) {
        return buttons.get(type);
    }
}
