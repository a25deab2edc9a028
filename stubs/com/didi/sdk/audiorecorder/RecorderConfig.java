/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): the recorder's
 * configuration, as the app registers it for the recorder to find.
 */
package com.didi.sdk.audiorecorder;

public interface RecorderConfig {
}
