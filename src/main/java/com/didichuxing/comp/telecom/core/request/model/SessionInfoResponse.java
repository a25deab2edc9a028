package com.didichuxing.comp.telecom.core.request.model;

import java.io.Serializable;

/**
 * The calling service's answer to a call session's info request.
 */
public final class SessionInfoResponse implements Serializable {
}
