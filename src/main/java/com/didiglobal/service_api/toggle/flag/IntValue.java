/*
 * Immutable holder for one int fixed at construction.
 */
package com.didiglobal.service_api.toggle.flag;

public class IntValue {

    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

}
