package com.google.android.libraries.navigation.internal.gn;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the event of a new navigation session state. */
public class a_2 {
    private final Object state;

    public a_2(Object state) {
        this.state = state;
    }

    public Object a() {
        return state;
    }
}
