/*
 * Stand-in for the face SDK's base page (the maker's library, not served): reads its intent, shows
 * its layout and title, joins the SDK's bus when it asks to, builds its views; a request runs
 * through startRequest, with a progress dialog the page shows and hides.
 */
package com.didichuxing.diface.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.dfbasesdk.utils.BusUtils;

public abstract class DFBaseAct extends FragmentActivity {

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        setContentView(getLayoutResId());
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
        if (needEventBus()) {
            BusUtils.register(this);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (needEventBus()) {
            BusUtils.unregister(this);
        }
        super.onDestroy();
    }

    protected void parseIntent(Intent intent) {
    }

    protected abstract void initView();

    protected abstract int getLayoutResId();

    protected int getTitleResId() {
        return 0;
    }

    protected boolean needEventBus() {
        return false;
    }

    protected void startRequest() {
        doRequest();
    }

    protected void doRequest() {
    }

    protected void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        progress.show();
    }

    protected void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
