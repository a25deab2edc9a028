/*
 * Stand-in for the AMR-NB codec binding (io.kvh.media.amr), whose decoder is native code that
 * can't load on the JVM. A codec is not rebuilt here: no decoder can be opened, so a caller's
 * decoding fails at init.
 */
package io.kvh.media.amr;

public final class AmrDecoder {
    private AmrDecoder() {
    }

    public static long init() {
        throw new UnsupportedOperationException("no native AMR-NB decoder in this build");
    }

    public static void decode(long handle, byte[] frame, short[] pcm) {
        throw new UnsupportedOperationException("no native AMR-NB decoder in this build");
    }

    public static void exit(long handle) {
    }
}
