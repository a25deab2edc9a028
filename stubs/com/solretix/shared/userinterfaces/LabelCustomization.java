/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's look of a label (com.solretix, outside code that no registry serves):
 * font, text colour and size as the base has them; d() the heading's colour, e() its font, f() its
 * size.
 */
package com.solretix.shared.userinterfaces;

import com.solretix.a.setHorizontallyScrolling;

public class LabelCustomization extends setHorizontallyScrolling {
    private String headingTextColor;
    private String headingFontName;
    private int headingTextSize;

    public String d() {
        return headingTextColor;
    }

    public String e() {
        return headingFontName;
    }

    public int f() {
        return headingTextSize;
    }
}
