package com.didichuxing.comp.telecom.core.request.model;

import java.io.Serializable;

/**
 * The calling service's answer to a reported call event.
 */
public final class EventReportResponse implements Serializable {
}
