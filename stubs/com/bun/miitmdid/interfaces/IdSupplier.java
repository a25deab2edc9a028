/*
 * Stand-in for the identifier supplier of the device identifier SDK (MSA OAID SDK, not served).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
