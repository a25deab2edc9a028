/*
 * Plain stand-in for the common UI library's AlertController (com.didi.sdk.view.dialog), the maker's
 * library, not served: the alert's icon kinds.
 */
package com.didi.sdk.view.dialog;

public class AlertController {

    public enum IconType {
        INFO
    }
}
