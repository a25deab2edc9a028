/*
 * Stand-in for a short name of the toggle SDK (Apollo, not served): told when the toggles held
 * on the device have been loaded.
 */
package com.didichuxing.apollo.sdk.e;

public interface a_2 {

    void a();
}
