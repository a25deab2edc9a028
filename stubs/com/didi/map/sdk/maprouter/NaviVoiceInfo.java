package com.didi.map.sdk.maprouter;

/**
 * Stand-in for the map router library (outside code that no registry serves): one voice prompt of
 * the navigation, as the app plays it: a sound clip in the app's assets, if any, and its text.
 */
public class NaviVoiceInfo {
    public String assetPath;
    public String text;
}
