/*
 * Stand-in for the location SDK's listener (com.didichuxing.bigdata.dp.locsdk.f, a scrambled
 * name), outside code that no registry serves: told of each fix, of errors, and of a provider's
 * status.
 */
package com.didichuxing.bigdata.dp.locsdk;

public interface f {
    /** A new fix. */
    void a(DIDILocation location);

    /** An error, with its info. */
    void a(int errorCode, h info);

    /** A provider's status. */
    void a(String provider, int status, String extra);
}
