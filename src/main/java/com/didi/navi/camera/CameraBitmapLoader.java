/*
 * Loads map asset bitmaps through the inherited cache: each name is looked up first, decoded with
 * MapAssets.bitmap on a miss, and then cached. Combined bubbles cache both layers and the merged
 * result, so repeat requests for the same pair reuse one bitmap. Any Throwable is swallowed and
 * reported as null.
 */
package com.didi.navi.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class CameraBitmapLoader extends BaseBubbleBitmapLoader {

    public CameraBitmapLoader(Context context) {
        super(context);
    }

    public Bitmap loadAssetBitmap(String assetName) {
        // A failure at any step, including a failed decode, returns null instead of throwing.
        try {
            Bitmap cacheBitmap = getCacheBitmap(assetName);
            if (cacheBitmap == null) {
                cacheBitmap = MapAssets.bitmap(context, assetName);
                putCacheBitmap(assetName, cacheBitmap);
            }
            return cacheBitmap;
        } catch (Throwable e) {
            //donothing
        }
        return null;
    }

    public Bitmap loadCombinedBitmap(String bgAssetName, String foreAssetName) {
        try {
            Bitmap bgCacheBitmap = getCacheBitmap(bgAssetName);
            if (bgCacheBitmap == null) {
                bgCacheBitmap = MapAssets.bitmap(context, bgAssetName);
                putCacheBitmap(bgAssetName, bgCacheBitmap);
            }

            Bitmap foreCacheBitmap = getCacheBitmap(foreAssetName);
            if (foreCacheBitmap == null) {
                foreCacheBitmap = MapAssets.bitmap(context, foreAssetName);
                putCacheBitmap(foreAssetName, foreCacheBitmap);
            }

            // The cache key is the two names joined with no separator, so
            // "navi/camera_bubble_bg.png" plus "navi/camera_red_light.png" gives one key for that
            // pair.
            String keyCombine = bgAssetName + foreAssetName;
            Bitmap combinedBitmap = getCacheBitmap(keyCombine);
            if (combinedBitmap == null) {
                combinedBitmap = BitmapUtil.combineBitmap(bgCacheBitmap, foreCacheBitmap);
                putCacheBitmap(keyCombine, combinedBitmap);
            }
            return combinedBitmap;
        } catch (Throwable e) {
            //donothing
        }

        return null;
    }


    /**
     * This loader does not serve Bubble-based requests and always returns null.
     */
    @Override
    public Bitmap loadBitmap(Bubble bubble, int i) {
        return null;
    }
}
