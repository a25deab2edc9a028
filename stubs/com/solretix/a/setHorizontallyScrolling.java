/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's base of its look settings (com.solretix, outside code that no registry
 * serves), under its scrambled name: a() the font's asset name, b() the text colour (#RRGGBB),
 * c() the text size; unset here, as nothing in the build sets a look.
 */
package com.solretix.a;

public abstract class setHorizontallyScrolling {
    private String fontName;
    private String textColor;
    private int textSize;

    public String a() {
        return fontName;
    }

    public String b() {
        return textColor;
    }

    public int c() {
        return textSize;
    }
}
