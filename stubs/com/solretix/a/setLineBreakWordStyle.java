/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's label widget (com.solretix, outside code that no registry serves): a
 * plain text view under the SDK's scrambled name; setCCAText sets its text.
 */
package com.solretix.a;

import android.content.Context;
import android.widget.TextView;

public class setLineBreakWordStyle extends TextView {
    public setLineBreakWordStyle(Context context) {
        super(context);
    }

    public void setCCAText(String text) {
        setText(text);
    }
}
