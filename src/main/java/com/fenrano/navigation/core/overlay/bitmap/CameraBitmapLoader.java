/*
 * Produces the bitmap for a camera bubble rectangle from the asset names in a CameraBitmapOpt. It
 * reads each asset through the loader cache and, for two images, also caches their combination.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class CameraBitmapLoader extends BaseBubbleBitmapLoader {

    public CameraBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int position) {
        Bubble.OverlayRect rect = bubble.getOverlayRect(position);
        if (null == rect) {
            return null;
        }
        // The rectangle's resourcePaths must be a CameraBitmapOpt; any count other than 1,
        // including 0, takes the two-image branch.
        CameraBitmapOpt paths = (CameraBitmapOpt) rect.resourcePaths;
        Bitmap bitmap = null;
        if (paths.getImageCount() == 1) {
            String fileName = paths.getFileName(0);
            bitmap = getCacheBitmap(fileName);
            if (bitmap == null) {
                bitmap = MapAssets.bitmap(context, fileName);
                putCacheBitmap(fileName, bitmap);
            }
        } else {
            String fileName1 = paths.getFileName(0);
            String fileName2 = paths.getFileName(1);

            Bitmap bitmap1 = getCacheBitmap(fileName1);
            if (bitmap1 == null) {
                bitmap1 = MapAssets.bitmap(context, fileName1);
                putCacheBitmap(fileName1, bitmap1);
            }

            Bitmap bitmap2 = getCacheBitmap(fileName2);
            if (bitmap2 == null) {
                bitmap2 = MapAssets.bitmap(context, fileName2);
                putCacheBitmap(fileName2, bitmap2);
            }

            // The combined bitmap is cached under the two names joined; for example, a.png and
            // b.png give the key a.pngb.png.
            String combinePath = fileName1 + fileName2;
            bitmap = getCacheBitmap(combinePath);
            if (bitmap == null) {
                bitmap = BitmapUtil.combineBitmap(bitmap1, bitmap2);
                putCacheBitmap(combinePath, bitmap);
            }
        }
        if (bitmap == null) {
            return null;
        }
        // The cache holds unadapted bitmaps, so adaptFromXhResource runs on every call.
        return MapUtil.adaptFromXhResource(bitmap);
    }

    @Override
    public String toString() {
        return "CameraBitmapLoader";
    }
}
