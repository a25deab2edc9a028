package com.didi.map.outer.map;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the view that holds the vendor map; it draws nothing. */
public class MapView extends FrameLayout {
    private final DidiMapExt map;

    public MapView(Context context) {
        super(context);
        map = new DidiMapExt(this);
    }

    public DidiMapExt getMap() {
        return map;
    }
}
