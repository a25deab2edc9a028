/*
 * Mutable pair of public strings; the constructor stores text as label and number as value.
 */
package com.didi.gsui.orderflow2.holder;

public class LabelPair {

    public String label;
    public String value;

    public LabelPair(String text, String number) {
        label = text;
        value = number;
    }
}
