/*
 * Presenter group typed to EarningNoticeFlutterFragment that adds nothing to its PresenterGroup
 * base; it only passes the context and arguments through.
 */
package com.didiglobal.driver.home.component.earningnotice.flutterFragment;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.PresenterGroup;

public final class FlutterFragmentPresenterGroup extends PresenterGroup<EarningNoticeFlutterFragment> {

    public FlutterFragmentPresenterGroup(Context context, Bundle arguments) {
        super(context, arguments);
    }

}
