// Stand-in for DRouter, the maker's page and service router (served by no registry): what a route
// request came to, that is whether a target was found and the fragment that it made.
package com.didi.drouter.router;

import androidx.fragment.app.Fragment;

public class j {
    private Fragment fragment;
    boolean found;
    Class<?> target;

    public void a(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment f() {
        return fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The page class that the request opened (null for a handler or none). */
    public Class<?> d() {
        return target;
    }

    /** How many targets the router held for the request: 1, or 0 when none. */
    public int g() {
        return found ? 1 : 0;
    }
}
