/*
 * Contract that supplies a terminal identifier as a string.
 */
package com.didi.global.wallet.service.function;

public interface TerminalInfoProvider {
    String getTerminalId();
}
