/*
 * Mutable box holding one DBubbleButtonWrapper in a public, reassignable field.
 */
package com.didiglobal.driver.comp.safetoolkit.holder;

import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;

public class DetailHolder {
    public DBubbleButtonWrapper detail;

    public DetailHolder(DBubbleButtonWrapper detail) {
        this.detail = detail;
    }
}
