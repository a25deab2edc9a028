/*
 * Plain stand-in for the sign-in SDK's choice (com.didi.unifylogin.utils.choice), the maker's sign-in
 * library, not rebuilt: one of the other ways a code page offers (voice, e-mail...), by id and text.
 */
package com.didi.unifylogin.utils.choice;

public class ChoiceItem {
    public final int id;
    public final String text;

    public ChoiceItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
