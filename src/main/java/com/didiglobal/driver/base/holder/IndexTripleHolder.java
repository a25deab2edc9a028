/*
 * Three public int indexes, each starting at -1 until a caller assigns it.
 */
package com.didiglobal.driver.base.holder;

public class IndexTripleHolder {

    public int firstIndex = -1;
    public int secondIndex = -1;
    public int thirdIndex = -1;
}
