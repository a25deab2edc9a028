/*
 * Trip-end presenter that reuses TripPresenter unchanged, typed to SFTripEndView.
 */
package com.didiglobal.safetyToolkit.trip.end;

import android.content.Context;

import com.didiglobal.safetyToolkit.trip.TripPresenter;

/**
 * <p> 去终点
 * <p>
 */
public class TripEndPresenter extends TripPresenter<SFTripEndView> {

    public TripEndPresenter(Context context) {
        super(context);
    }

}
