// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the page
// that a navigation opens, by url and parameters.
package com.didi.hummer.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

public class NavPage implements Serializable {
    public String url;
    public Map<String, Object> params;

    public NavPage(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }
}
