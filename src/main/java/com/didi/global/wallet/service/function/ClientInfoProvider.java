/*
 * Contract that supplies a client identifier as an integer.
 */
package com.didi.global.wallet.service.function;

public interface ClientInfoProvider {

    int getClientId();
}
