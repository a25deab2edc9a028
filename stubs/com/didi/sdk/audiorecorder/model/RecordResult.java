/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): one recorded segment,
 * as the uploader reports it.
 */
package com.didi.sdk.audiorecorder.model;

public class RecordResult {
}
