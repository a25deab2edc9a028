/*
 * Mutable record of one airport hint: kind, route index window with offsets, image URL, message
 * and playback status.
 */
package com.didichuxing.map.maprouter.sdk.airport;

public class AirportHint {
    public AirportHintType type;

    public int startIndex;
    public float startOffset;
    public int endIndex;
    public float endOffset;

    public String picUrl = "";
    public String message = "";

    public AirportHintStatus status = AirportHintStatus.NOT_PLAY;

    public AirportHint() {

    }
}
