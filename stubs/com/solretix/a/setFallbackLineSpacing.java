/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's text field widget (com.solretix, outside code that no registry
 * serves): a plain edit text under the SDK's scrambled name.
 */
package com.solretix.a;

import android.content.Context;
import android.widget.EditText;

public class setFallbackLineSpacing extends EditText {
    public setFallbackLineSpacing(Context context) {
        super(context);
    }
}
