/*
 * Abstract activity that hosts a Hummer page directly, with no fragment. onCreate builds a
 * GDHmDelegate from the launch intent's extras, attaches an error view as its load callback,
 * creates it and sets its view as content. Subclasses add JS modules through registerModule and
 * implement getPageName, which runs after this setup.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.os.Bundle;

import com.didiglobal.driver.core.sdk.hummer.errorview.HummerErrorView;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;

/**
 * Hummer基础使用Activity
 */
public abstract class AbsGDHmActivity extends AbsTitleBarGDHmActivity {

    private IGHmDelegate hmDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        hmDelegate = new GDHmDelegate(this, extras);
        hmDelegate.setLoadCallback(new HummerErrorView(this));
        hmDelegate.create();
        // This goes through the parent's setContentView override, so the title bar's back button
        // is wired once the delegate's view is in place.
        setContentView(hmDelegate.getView());

        getPageName();
    }

    protected abstract void getPageName();

    protected void registerModule(String name, JsCallable moduleInstance) {
        hmDelegate.registerJsCallable(name, moduleInstance);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hmDelegate.onBackPressed();
    }

}
