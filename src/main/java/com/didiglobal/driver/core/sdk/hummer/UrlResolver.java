/*
 * Maps a page URL to another URL. The delegates treat a null or empty result as no change.
 */
package com.didiglobal.driver.core.sdk.hummer;

public interface UrlResolver {
    String resolve(String url);
}
