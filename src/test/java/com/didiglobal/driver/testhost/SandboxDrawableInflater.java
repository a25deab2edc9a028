package com.didiglobal.driver.testhost;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric: a Resources made with the public constructor (the app's localized and
 * wrapped resources are) inflates drawables named by class through the system class loader, which
 * on a device holds the framework and under Robolectric holds the framework's uninstrumented copy.
 * Framework drawables named by class (the progress bar's AnimationScaleListDrawable) are loaded
 * here from the framework that the app runs on, as a device does.
 */
@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            return Class.forName(className, true, Drawable.class.getClassLoader())
                    .asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            InflateException ie = new InflateException("Class is not a Drawable " + className);
            ie.initCause(e);
            throw ie;
        }
    }
}
