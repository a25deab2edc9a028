package com.didi.safetoolkit.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safetoolkit.util.SfLoadingUtils;
import com.didiglobal.driver.au.R;

/**
 * The toolkit's screens: onCreate sets the page's layout, then reads the intent's extras, finds the
 * views, sets the data up and binds the listeners, in that order.
 */
public abstract class BaseSafeToolkitActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBasicContentLayoutResId());
        parseBundle(getIntent().getExtras());
        findViews();
        initData();
        setListener();
    }

    protected abstract int getBasicContentLayoutResId();

    protected abstract void findViews();

    /** The extras the page was opened with; null when it got none. */
    protected void parseBundle(Bundle bundle) {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    public Context getContext() {
        return this;
    }

    /** A view of the page that can stand for it while it loads; none by default. */
    public View getFallbackView() {
        return null;
    }

    protected void showPDialog() {
        SfLoadingUtils.showLoading(this, getString(R.string.sf_loading), false);
    }

    protected void closePDialog() {
        SfLoadingUtils.dismissLoading();
    }

    /** Gone or on its way out: late answers leave it alone. */
    protected boolean isPageDestroyed() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedCall()) {
            super.onBackPressed();
        }
    }

    /** Whether back goes on to close the page. */
    protected boolean onBackPressedCall() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, data, false);
    }

    /** A started screen's result; the page closes when needFinish, and says so. */
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean needFinish) {
        if (needFinish) {
            finish();
        }
        return needFinish;
    }
}
