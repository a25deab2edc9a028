/*
 * Produces a 32-character hex id from 16 bytes: 4 from the given address, 4 from the current time
 * in seconds, 4 from the process id and 4 from a counter that starts at a random value. Each
 * number is written most significant byte first. Without an address, the first 4 bytes come from
 * SecureRandom.
 */
package com.didiglobal.lambo.util;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class TraceIdGenerator {

    private static final AtomicInteger _counter = new AtomicInteger(new SecureRandom().nextInt());

    public static String generate(InetAddress address) {
        byte[] b = new byte[16];
        byte[] local = (address != null) ? address.getAddress() : new byte[4];
        if (address == null) {
            SecureRandom random = new SecureRandom();
            random.nextBytes(local);
        }
        // The whole address is copied in, and bytes 4 to 15 are then overwritten, so only the
        // first four bytes of a 16-byte address remain in the id.
        System.arraycopy(local, 0, b, 0, local.length);

        int time = (int)((System.currentTimeMillis() / 1000) & 0xffffffff);
        b[4] = (byte) (time >> 24 & 0xff);
        b[5] = (byte) (time >> 16 & 0xff);
        b[6] = (byte) (time >> 8 & 0xff);
        b[7] = (byte) (time & 0xff);

        int processId = android.os.Process.myPid();
        b[8] = (byte) (processId >> 24 & 0xff);
        b[9] = (byte) (processId >> 16 & 0xff);
        b[10] = (byte) (processId >> 8 & 0xff);
        b[11] = (byte) (processId & 0xff);

        // getAndIncrement wraps from Integer.MAX_VALUE to Integer.MIN_VALUE, so ids from the same
        // process in the same second differ only in these last four bytes.
        int counter = _counter.getAndIncrement();
        b[12] = (byte) (counter >> 24 & 0xff);
        b[13] = (byte) (counter >> 16 & 0xff);
        b[14] = (byte) (counter >> 8 & 0xff);
        b[15] = (byte) (counter & 0xff);

        return bytesToHex(b);
    }

    private static String bytesToHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < length; i++) {
            buffer.append(String.format("%02x", bytes[i] & 0xff));
        }
        return buffer.toString();
    }
}
