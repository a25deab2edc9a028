/*
 * Presenter group bound to TripEndCashDetailFragment; its onCreate only delegates to
 * PresenterGroup, so it adds no behaviour of its own.
 */
package com.didi.gsui.orderflow.tripendv2

import android.content.Context
import android.os.Bundle
import com.didichuxing.driver.sdk.mvp.PresenterGroup

class TripEndCashDetailPresenterGroup(context: Context, bundle: Bundle?) : PresenterGroup<TripEndCashDetailFragment>(context, bundle) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }
}
