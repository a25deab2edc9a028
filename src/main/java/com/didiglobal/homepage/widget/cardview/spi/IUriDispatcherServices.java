/*
 * Hands a URI string to the host for dispatch.
 */
package com.didiglobal.homepage.widget.cardview.spi;

public interface IUriDispatcherServices {
    void handleUri(String uri);
}
