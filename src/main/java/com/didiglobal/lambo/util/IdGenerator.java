/*
 * Produces a 16-character hex id from 4 bytes of the current time in seconds followed by 4 bytes
 * of a counter that starts at a random value. Both values are written most significant byte first.
 */
package com.didiglobal.lambo.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {

    private static final AtomicInteger _counter = new AtomicInteger(new SecureRandom().nextInt());

    public static String generate() {
        byte[] b = new byte[8];
        // The cast to int keeps the low 32 bits of the seconds count.
        int time = (int) ((System.currentTimeMillis() / 1000) & 0xffffffff);
        b[0] = (byte) (time >> 24 & 0xff);
        b[1] = (byte) (time >> 16 & 0xff);
        b[2] = (byte) (time >> 8 & 0xff);
        b[3] = (byte) (time & 0xff);
        // increment
        int counter = _counter.getAndIncrement();
        b[4] = (byte) (counter >> 24 & 0xff);
        b[5] = (byte) (counter >> 16 & 0xff);
        b[6] = (byte) (counter >> 8 & 0xff);
        b[7] = (byte) (counter & 0xff);

        return bytesToHex(b);
    }

    private static String bytesToHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xff stops sign extension, so a byte of -1 becomes "ff" and not a
            // negative number.
            buffer.append(String.format("%02x", bytes[i] & 0xff));
        }
        return buffer.toString();
    }
}
