package com.didi.map.sug.business.data;

import android.app.Activity;

/** The place that the search page picked, and the search page, which the caller's popup attaches to. */
public class SugResult {
    public Activity activity;
    public POI poi;

    public SugResult(Activity activity, POI poi) {
        this.activity = activity;
        this.poi = poi;
    }
}
