/*
 * Stand-in for the logging SDK's (maker's, not served) value getter under its short name: the
 * config asks it for the device id each time a log file is opened.
 */
package com.didi.sdk.logging.util;

public interface i {
    Object a();
}
