/*
 * Stand-in for the mini program engine's page (not served): the url it shows.
 */
package com.didi.dimina.container.page;

public class DMPage {
    private final String url;

    public DMPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
