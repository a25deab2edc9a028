package com.didichuxing.comp.telecom.core.voip.handler;

/**
 * An event of a VoIP call that a handler turns into a message.
 */
public class VoipEvent {
}
