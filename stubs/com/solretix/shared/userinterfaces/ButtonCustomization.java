/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's look of a button (com.solretix, outside code that no registry serves):
 * font, text colour and size as the base has them, d() the background colour, e() the corner
 * radius.
 */
package com.solretix.shared.userinterfaces;

import com.solretix.a.setHorizontallyScrolling;

public class ButtonCustomization extends setHorizontallyScrolling {
    private String backgroundColor;
    private int cornerRadius;

    public String d() {
        return backgroundColor;
    }

    public int e() {
        return cornerRadius;
    }
}
