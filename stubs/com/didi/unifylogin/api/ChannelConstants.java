/*
 * Plain stand-in for the sign-in SDK's ChannelConstants (com.didi.unifylogin.api), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.api;

public class ChannelConstants {

    public static final String DEFAULT_CHANNEL = "";

}
