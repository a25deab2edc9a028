/*
 * Single-method callback taking any number of arguments and returning any object.
 */
package com.didiglobal.sdk.hummer.callback;

public interface JsCallable {

    Object call(Object... args);
}
