/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): the client that
 * uploads recordings; a config without one leaves the recorder's own.
 */
package com.didi.sdk.audiorecorder.net;

public interface UploadClient {
}
