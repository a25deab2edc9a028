/*
 * Wraps a string array and reads it as a four-slot record: the first two slots are text and the
 * third is parsed as an integer. A null array, or one not exactly four long, gives "" or 0, and a
 * non-numeric third slot such as "x" also gives 0.
 */
package com.didiglobal.driver.core.support.model;

import kotlin.text.StringsKt;

public final class FieldArray {

    private final String[] values;

    public FieldArray(String[] array) {
        values = array;
    }

    public final String getFirst() {
        if (values == null || !isValid()) {
            return "";
        }
        return values[0];
    }

    public final String getSecond() {
        if (values == null || !isValid()) {
            return "";
        }
        return values[1];
    }

    public final int getCount() {
        if (values == null || !isValid()) {
            return 0;
        }
        Integer count = StringsKt.toIntOrNull(values[2]);
        return count == null ? 0 : count.intValue();
    }

    public final boolean isValid() {
        return values != null && values.length == 4;
    }
}
