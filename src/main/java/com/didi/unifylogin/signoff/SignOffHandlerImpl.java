/*
 * Implements the sign-off handler interface; because the interface declares nothing, this class
 * body is empty.
 */
package com.didi.unifylogin.signoff;

public class SignOffHandlerImpl implements SignOffHandler {
}
