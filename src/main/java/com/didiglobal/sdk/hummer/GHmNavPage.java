package com.didiglobal.sdk.hummer;

import com.didi.hummer.adapter.navigator.NavPage;

import java.util.Map;

/**
 * A Hummer page to open: its url and parameters, handed to the page host under "KEY_PAGE_DATA".
 */
public class GHmNavPage extends NavPage {

    public GHmNavPage(String url, Map<String, Object> params) {
        super(url, params);
    }
}
