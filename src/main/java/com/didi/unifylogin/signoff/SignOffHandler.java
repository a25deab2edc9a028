/*
 * Declares the sign-off handler interface, which has no methods for an implementation to provide.
 */
package com.didi.unifylogin.signoff;

public interface SignOffHandler {
}
