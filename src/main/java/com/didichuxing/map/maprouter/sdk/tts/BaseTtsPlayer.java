/*
 * Subclasses supply prompt text and priority. speak passes them to TtsFacade.lookupCode and keeps
 * the returned code in ttsType, which stays -1 until non-empty text arrives.
 */
package com.didichuxing.map.maprouter.sdk.tts;

import android.text.TextUtils;

public abstract class BaseTtsPlayer {

    protected int ttsType = -1;

    protected abstract String getText();

    protected abstract int getPriority();

    public void speak() {
        String text = getText();
        if (!TextUtils.isEmpty(text)) {
            ttsType = TtsFacade.lookupCode(text, getPriority());
        }
    }
}
