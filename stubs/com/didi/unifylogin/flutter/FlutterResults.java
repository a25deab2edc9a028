/*
 * Plain stand-in for the sign-in SDK's FlutterResults (com.didi.unifylogin.flutter), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.flutter;

public class FlutterResults {
}
