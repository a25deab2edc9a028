/*
 * Mutable int holder whose count starts at zero and is freely writable.
 */
package com.didiglobal.service_api.toggle.flag;

public class CounterValue {

    public int count = 0;

}
