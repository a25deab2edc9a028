/*
 * Computes the greatest common divisor of two positive ints with Euclid's remainder loop.
 */
package com.didi.trackupload.sdk.util;

public class MathUtil2 {

    /*
     * 求最大公约数
     */
    public static int gcd(int a, int b) {
        // Zero or negative input returns 0 instead of a divisor.
        if (a <= 0 || b <= 0) {
            return 0;
        }
        while (true) {
            // For gcd(12, 18): 12%18=12, then 18%12=6, then 12%6=0, so the result is 6.
            int c = a % b;
            if (c == 0) {
                return b;
            }
            a = b;
            b = c;
        }
    }
}
