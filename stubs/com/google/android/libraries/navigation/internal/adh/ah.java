package com.google.android.libraries.navigation.internal.adh;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the base of an extension registry: the extension of a message type by field number. */
public abstract class ah {
    protected ah(byte unused) {
    }

    public abstract <CT extends ch> at.e<CT, ?> a(CT messageType, int fieldNumber);
}
