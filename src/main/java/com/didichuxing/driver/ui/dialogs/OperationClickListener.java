/*
 * Receives the btnType of the dialog button the user tapped.
 */
package com.didichuxing.driver.ui.dialogs;

public interface OperationClickListener {
    void onClick(int btnType);
}
