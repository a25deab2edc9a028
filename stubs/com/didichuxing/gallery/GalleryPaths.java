/*
 * Stand-in for the maker's gallery library's file paths (not served): images go to the
 * "images" folder of the app's cache, named by the time they are made.
 */
package com.didichuxing.gallery;

import android.app.Application;

import java.io.File;

public final class GalleryPaths {

    private GalleryPaths() {
    }

    public static String createImageName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getImagePath(String name) {
        File folder = new File(application().getCacheDir(), "images");
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
