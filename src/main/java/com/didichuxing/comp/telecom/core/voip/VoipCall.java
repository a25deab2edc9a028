package com.didichuxing.comp.telecom.core.voip;

/**
 * A VoIP call in progress: what the float view binds and the event handlers build messages for.
 */
public class VoipCall {
}
