package com.didi.common.map.model;

import android.content.Context;

import com.didi.common.map.b_2;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the marker under its short names. */
public interface n {
    /** The info window of this marker, made on first use. */
    InfoWindow a(b_2 map, Context context);

    /** Hides the info window. */
    void r();

    /** The options. */
    o m();

    /** Replaces the options. */
    void a(o options);

    /** The info window while it shows, else null. */
    InfoWindow q();

    /** Shows the info window. */
    void i();
}
