/*
 * View stub that makes the base GHmViewStub build GDHmDelegate instances for both fragment and
 * activity hosts. Pages shown through it therefore get URL resolution and component registration.
 * It can only be built from an activity, and it stores a ViewGroup set through
 * setDefaultRenderCallback.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;
import com.didiglobal.sdk.hummer.view.GHmViewStub;

public class GDHmViewStub extends GHmViewStub {

    private ViewGroup defaultRenderCallback;

    public GDHmViewStub(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected IGHmDelegate createDelegate(Fragment fragment, Bundle bundle) {
        return new GDHmDelegate(fragment, bundle);
    }

    @Override
    protected IGHmDelegate createDelegate(FragmentActivity activity, Bundle bundle) {
        return new GDHmDelegate(activity, bundle);
    }

    public void setDefaultRenderCallback(ViewGroup defaultRenderCallback) {
        this.defaultRenderCallback = defaultRenderCallback;
    }
}
