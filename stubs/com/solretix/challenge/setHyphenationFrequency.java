/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's listener types (com.solretix, outside code that no registry serves),
 * under the scrambled names that its challenge screen's pieces implement: b a click listener, d a
 * focus listener.
 */
package com.solretix.challenge;

import android.view.View;

final class setHyphenationFrequency {
    interface b extends View.OnClickListener {
    }

    interface d extends View.OnFocusChangeListener {
    }
}
