package com.didichuxing.comp.telecom.core.request.model;

import java.io.Serializable;

/**
 * One way of calling in a call list's items.
 */
public final class CallMethodItem implements Serializable {
}
