/*
 * Stand-in for the maker's gallery library's EXIF rational value (not served).
 */
package com.didichuxing.gallery.exif;

public class ExifRational {
    private final long numerator;
    private final long denominator;

    public ExifRational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }
}
