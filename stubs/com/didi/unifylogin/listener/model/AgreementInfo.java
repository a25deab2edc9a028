/*
 * Stand-in for the sign-in SDK's agreement link model (com.didi.unifylogin.listener.model), the
 * maker's library, not rebuilt: the page that asks for an agreement to be shown, its title and link.
 */
package com.didi.unifylogin.listener.model;

import android.content.Context;

public class AgreementInfo {
    private final Context context;
    private final String title;
    private final String url;

    public AgreementInfo(Context context, String title, String url) {
        this.context = context;
        this.title = title;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
