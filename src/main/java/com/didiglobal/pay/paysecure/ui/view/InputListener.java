/*
 * Callbacks reporting whether an input was accepted or rejected, with a hint.
 */
package com.didiglobal.pay.paysecure.ui.view;

public interface InputListener {

    void onInputAccepted(String hint);

    void onInputRejected(String hint);
}
