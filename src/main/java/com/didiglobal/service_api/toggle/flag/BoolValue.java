/*
 * Mutable holder for one boolean, set at construction and writable afterward.
 */
package com.didiglobal.service_api.toggle.flag;

public class BoolValue {

    public boolean flag;

    public BoolValue(boolean flag) {
        this.flag = flag;
    }

}
