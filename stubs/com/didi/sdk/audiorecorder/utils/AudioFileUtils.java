/*
 * Stand-in for the audio recorder SDK's file helper (not served): an audio file's length, read
 * with Android's media metadata reader.
 */
package com.didi.sdk.audiorecorder.utils;

import android.media.MediaMetadataRetriever;

public final class AudioFileUtils {
    private AudioFileUtils() {
    }

    /** The file's length in milliseconds, 0 when it can't be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
