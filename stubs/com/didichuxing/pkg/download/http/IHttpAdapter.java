/*
 * Stand-in for the request adapter of the maker's offline package download SDK (not served): an
 * app may give one in place of the SDK's own HTTP client. The app gives none, so it has no calls.
 */
package com.didichuxing.pkg.download.http;

public interface IHttpAdapter {
}
