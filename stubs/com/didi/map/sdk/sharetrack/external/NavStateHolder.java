/*
 * Stand-in for the share-track SDK's navigation state (com.didi.map.sdk.sharetrack.external),
 * outside code that no registry serves: what the navigation skin shows; for a traffic event its id,
 * message (with a {{distance}} place), the fallback message, distance, and report time text
 * (with a {{report_time}} place) and time.
 */
package com.didi.map.sdk.sharetrack.external;

public class NavStateHolder {
    public long eventId;
    public String message;
    public String fallbackMessage;
    public int distance;
    public String timeText;
    public long timestamp;
}
