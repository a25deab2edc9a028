package com.google.android.libraries.navigation.internal.dq;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the state of the radios: a GPS, b_4 cellular, c Wi-Fi. */
public class c {
    public final b a;
    public final b b_4;
    public final b c;

    public c(b gps, b cellular, b wifi) {
        this.a = gps;
        this.b_4 = cellular;
        this.c = wifi;
    }
}
