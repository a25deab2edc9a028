/*
 * Mutable int holder whose offset starts at -1 until assigned.
 */
package com.didiglobal.service_api.toggle.flag;

public class OffsetValue {

    public int offset = -1;

}
