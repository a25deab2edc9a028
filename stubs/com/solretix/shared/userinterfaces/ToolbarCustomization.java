/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's look of the toolbar (com.solretix, outside code that no registry
 * serves): text colour as the base has it; d() the background colour, e() the title, f() the
 * cancel button's text.
 */
package com.solretix.shared.userinterfaces;

import com.solretix.a.setHorizontallyScrolling;

public class ToolbarCustomization extends setHorizontallyScrolling {
    private String backgroundColor;
    private String headerText;
    private String buttonText;

    public String d() {
        return backgroundColor;
    }

    public String e() {
        return headerText;
    }

    public String f() {
        return buttonText;
    }
}
