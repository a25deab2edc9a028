package com.didichuxing.comp.telecom.core;

/**
 * Where a call stands, by the events the call listener hears.
 */
public enum CallState {
    STARTED, RINGING, ANSWERED, HANGUP, FAILED, CANCELED
}
