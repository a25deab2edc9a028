/*
 * Turns a path string into a Uri, either plain or for sharing.
 */
package com.didiglobal.service_api.bridge;

import android.net.Uri;

public interface DeepLinkResolver {

    Uri toUri(String path);

    Uri toShareUri(String path);
}
