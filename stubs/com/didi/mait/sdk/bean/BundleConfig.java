/*
 * Stand-in for the Mait bundle SDK's bundle config (the maker's page bundle service, not served):
 * the modules an app's config names, handed back to the download.
 */
package com.didi.mait.sdk.bean;

public class BundleConfig {
}
