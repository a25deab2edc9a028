/*
 * Stand-in for the map's root-certificate transport (com.didi.map.certificateencryption), outside
 * code that no registry serves: named on RPC interfaces; calls go over the platform's TLS.
 */
package com.didi.map.certificateencryption;

public final class RootCATransporter {
    private RootCATransporter() {
    }
}
