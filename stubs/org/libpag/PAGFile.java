/*
 * Plain stand-in for libpag's PAG file (an animation renderer whose work is native code, not
 * rebuilt here): a file is loaded by its asset path when the asset exists, and is not decoded.
 */
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile {

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** The file at this asset path, or null when there is none (as libpag answers). */
    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream ignored = assets.open(path)) {
            return new PAGFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    public String path() {
        return path;
    }
}
