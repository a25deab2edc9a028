/*
 * Presenter group tied to DriverInfoFragment that only passes context and extras on to
 * PresenterGroup.
 */
package com.didiglobal.driver.main.diverinfo;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.PresenterGroup;

public class DriverInfoPresenterGroup extends PresenterGroup<DriverInfoFragment> {

    public DriverInfoPresenterGroup(Context context, Bundle extras) {
        super(context, extras);
    }
}
