/*
 * Stand-in for the listener of the device identifier SDK (MSA OAID SDK, not served): told whether
 * the device supports the identifiers, and given their supplier.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
