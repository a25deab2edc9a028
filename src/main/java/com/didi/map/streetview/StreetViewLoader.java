/*
 * Builds a StreetViewProvider by loading a named implementation class through reflection and
 * calling its public no-argument constructor. If the class or constructor is missing, construction
 * throws, or the object is not a StreetViewProvider, the caller gets an inert provider whose
 * methods do nothing, so this method never returns null.
 */
package com.didi.map.streetview;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;

public class StreetViewLoader {
    public static StreetViewProvider createProvider(Context ctx) {
        try {
            Class clazz = Class.forName("com.fenberia.googleloader.GoogleStreetViewLoader");
            Constructor constructor = clazz.getConstructor();
            Object provider =  constructor.newInstance();
            // A loaded object of another type falls through to the fallback instead of failing
            // with a ClassCastException.
            if (provider instanceof StreetViewProvider) {
                return (StreetViewProvider) provider;
            }
        } catch (Exception e) {
            // Failures are only logged, and control then continues to the fallback.
            e.printStackTrace();
        }

        // Fallback provider that does nothing when the loader class is unavailable
        return new StreetViewProvider() {
            @Override
            public void load(Context context, MapStreetViewParam mapScreenShotOptions, boolean useWidget, StreetViewCallback streetViewCallback) {

            }

            @Override
            public int getLayoutId() {
                // Zero is returned, since the inert provider has no layout.
                return 0;
            }

            @Override
            public void setView(View view) {

            }

            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };
    }
}
