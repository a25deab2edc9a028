/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's look of a text box (com.solretix, outside code that no registry
 * serves): font, text colour and size as the base has them; d() the border's width, e() its
 * colour, f() the corner radius.
 */
package com.solretix.shared.userinterfaces;

import com.solretix.a.setHorizontallyScrolling;

public class TextBoxCustomization extends setHorizontallyScrolling {
    private int borderWidth;
    private String borderColor;
    private int cornerRadius;

    public int d() {
        return borderWidth;
    }

    public String e() {
        return borderColor;
    }

    public int f() {
        return cornerRadius;
    }
}
