package com.google.android.libraries.navigation.internal.bi;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the event of the app being shown on a car screen (projected) or not. */
public class j {
    public final boolean a;

    public j(boolean projected) {
        this.a = projected;
    }
}
