package com.waze.sdk;

import android.content.Context;
import android.os.Messenger;

/**
 * Stand-in for the Waze SDK (outside code that no registry serves; the Waze app is a device-side
 * program that is not rebuilt): the app's messages and instruction types, and a connection that
 * keeps the app's messenger. No Waze app runs here, so a connection is never made and Waze sends
 * no messages; navigation requests while unconnected do nothing.
 */
public class WazeSDKManager {
    /** The messages Waze sends; a message's what is the ordinal. */
    public enum Waze_Message {
        Waze_Message_UNUSED,
        Waze_Message_CONNECTION_STATUS,
        Waze_Message_ROUTE,
        Waze_Message_ETA,
        Waze_Message_DISTANCE,
        Waze_Message_ETA_DISTANCE,
        Waze_Message_INSTRUCTION,
        Waze_Message_INSTRUCTION_EXIT,
        Waze_Message_NAVIGATION_STATUS
    }

    /** The turn instructions; an INSTRUCTION message carries the ordinal. */
    public enum Waze_Instructions_Types {
        NONE,
        CONTINUE,
        TURN_LEFT,
        TURN_RIGHT,
        KEEP_LEFT,
        KEEP_RIGHT,
        EXIT_LEFT,
        EXIT_RIGHT,
        ROUNDABOUT,
        U_TURN,
        APPROACHING_DESTINATION
    }

    private static final WazeSDKManager instance = new WazeSDKManager();

    private Messenger appMessenger;
    private boolean connected;
    private boolean navigating;

    public static WazeSDKManager a() {
        return instance;
    }

    /** Connects to the Waze app, which reports to the messenger; no Waze app is here. */
    public void a(Context context, Messenger messenger, b settings, double lon, double lat) {
        appMessenger = messenger;
    }

    /** Navigates to a coordinate, once connected. */
    public void a(double lon, double lat) {
        navigating = connected;
    }

    /** Navigates to a searched place, once connected. */
    public void a(String query) {
        navigating = connected;
    }

    /** Stops the navigation. */
    public void b() {
        navigating = false;
    }

    /** Whether the Waze app is connected. */
    public boolean c() {
        return connected;
    }

    /** Whether Waze navigates. */
    public boolean d() {
        return navigating;
    }

    /** Disconnects from the Waze app. */
    public void e() {
        connected = false;
        navigating = false;
        appMessenger = null;
    }
}
