/*
 * Presenter group bound to SingleMapFragment, built from a context and an argument bundle; its
 * overrides only defer to the base class.
 */
package com.didiglobal.driver.biz.map;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.PresenterGroup;

public class MapPresenterGroup extends PresenterGroup<SingleMapFragment> {

    public MapPresenterGroup(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }
}
