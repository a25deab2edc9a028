/*
 * Wraps one index character so that keys can be sorted and compared. Ordering follows char value,
 * except that '#' is placed after every other key.
 */
package com.didi.safetoolkit.business.share.model;

import java.io.Serializable;

public class SfSortKey implements Serializable, Comparable {

    public Character key;

    @Override
    public int compareTo(Object another) {
        return this.compareKey((SfSortKey) another);
    }

    public SfSortKey(char key) {
        this.key = key;
    }

    public int compareKey(SfSortKey anotherKey) {
        // Both keys are unboxed, so a null key on either side throws NullPointerException.
        return compareChars(key, anotherKey.key);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SfSortKey && ((SfSortKey) obj).key.charValue() == key.charValue();
    }

    // '#' sorts after every other key.
    private int compareChars(char c1, char c2){
        // Example: 'A' vs '#' gives -1, '#' vs 'A' gives 1, and '#' vs '#' gives 0.
        if(c1 == '#' || c2 == '#'){
            return c1 == '#' && c2 == '#' ? 0 : (
                    c1 == '#' ? 1 : -1
            );
        }
        return c1 > c2 ? 1 : (
                c1 == c2 ? 0 : -1
        );
    }
}
