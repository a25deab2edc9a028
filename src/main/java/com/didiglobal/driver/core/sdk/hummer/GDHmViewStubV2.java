/*
 * V2 stub attached to a parent ViewGroup. Its createDelegate gives the base class a GDHmDelegateV2
 * for the given root view and bundle, so content gets URL resolution and component registration.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;
import com.didiglobal.sdk.hummer.view.GHmViewStubV2;

public class GDHmViewStubV2 extends GHmViewStubV2 {

    public GDHmViewStubV2(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected IGHmDelegate createDelegate(ViewGroup rootView, Bundle bundle) {
        return new GDHmDelegateV2(rootView, bundle);
    }

}
