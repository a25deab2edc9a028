/*
 * Turns a bubble's overlay entry into a bitmap for the map, using the options stored on that entry
 * to choose between one asset file and two asset files combined into one image. Each loaded asset
 * and each combined result goes through the loader's bitmap cache, keyed by path. While the cache
 * holds them, repeated calls for the same files skip loading and combining.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class MissionBitmapLoader extends BaseBubbleBitmapLoader {

    public MissionBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        Bitmap bitmap, combineBitmap = null;
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null) {
            return null;
        }

        // The cast assumes the entry's options were built as a MissionBitmapOpt. Any count other
        // than 1, including 0, takes the two-file path and reads the names at indices 0 and 1.
        MissionBitmapOpt opt = (MissionBitmapOpt) overlayRect.resourcePaths;
        if (opt.getFileCount() == 1) {
            String missionPath = opt.getFileName(0);
            bitmap = getCacheBitmap(missionPath);
            if (bitmap == null) {
                bitmap = MapAssets.bitmap(context, missionPath);
                putCacheBitmap(missionPath, bitmap);
            }
            combineBitmap = bitmap;
        } else {
            String infoPath = opt.getFileName(0);
            String remainPath = opt.getFileName(1);
            Bitmap infoBitmap = getCacheBitmap(infoPath);
            if (infoBitmap == null) {
                infoBitmap = MapAssets.bitmap(context, infoPath);
                putCacheBitmap(infoPath, infoBitmap);
            }
            Bitmap remainBitmap = getCacheBitmap(remainPath);
            if (remainBitmap == null) {
                remainBitmap = MapAssets.bitmap(context, remainPath);
                putCacheBitmap(remainPath, remainBitmap);
            }
            // The combined image is cached under the two paths joined with no separator, so
            // "a.png" and "b.png" give the key "a.pngb.png".
            String key = infoPath + remainPath;
            combineBitmap = getCacheBitmap(key);
            if (combineBitmap == null) {
                combineBitmap = BitmapUtil.combineBitmap(infoBitmap, remainBitmap);
                putCacheBitmap(key, combineBitmap);
            }
        }
        if (combineBitmap == null) {
            return null;
        } else {
            return MapUtil.adaptFromXhResource(combineBitmap);
        }
    }

    @Override
    public String toString() {
        return "MissionBitmapLoader";
    }
}
