/*
 * Maps a car heading to one of a set of rotated car icons and caches the decoded bitmaps by index.
 * The static icon list, count, step and offset must be filled in before use. getAngleIndex picks
 * an index, and getCarBitmap loads or reuses that icon. recycleBitmaps frees the cache and also
 * resets the shared car trail.
 */
package com.didi.map.sdk.nav.car;

import android.content.Context;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.util.BitmapUtil;
import com.didi.common.map.util.DLog;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CarAngleUtil {

    protected static List<String> carIconNames;
    protected static int iconCount;
    protected static float angleStep;
    protected static float angleOffset;

    protected static ConcurrentHashMap<Integer, BitmapDescriptor> bitmapCache = new ConcurrentHashMap<>();

    /**
     * Only one wrap is applied, so 370 becomes 10 and -30 becomes 330. With angleStep 10 and
     * angleOffset 5, an angle of 354 gives (354 + 5) / 10 = 35. Any result outside 0 to iconCount
     * - 1 falls back to 0.
     */
    public static int getAngleIndex(float curAngle) {
        if (curAngle < 0) {
            curAngle += 360;
        } else if (curAngle > 360) {
            curAngle -= 360;
        }

        int index = (int) ((curAngle + angleOffset) / angleStep);
        if (index < 0 || index >= iconCount) {
            index = 0;
        }
        return index;
    }

    public static BitmapDescriptor getCarBitmap(Context context, int index) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // 越界时使用第 0 个图标
            if (index < 0 || index >= iconCount) {
                index = 0;
            }
            // On a cache miss the asset is decoded, adjusted and stored under the index. Any
            // exception is logged and the method returns null.
            bitmapDescriptor = bitmapCache.get(index);
            if (bitmapDescriptor == null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                        BitmapUtil.adjustBitmap(context, BitmapDescriptorFactory.fromAsset(context, carIconNames.get(index)).getBitmap()));
                bitmapCache.put(index, bitmapDescriptor);
            }
        } catch (Exception e) {
            DLog.d("CarAngleUtil", "getCarBitmapDescriptor : %s",  e.toString());
        }
        return bitmapDescriptor;
    }

    public static void recycleBitmaps() {
        if (bitmapCache != null && bitmapCache.size() > 0) {
            collectionsBitmaps(bitmapCache.values());
            bitmapCache.clear();
        }
        CarRouteTrail.getInstance().reset();
    }

    private static void collectionsBitmaps(Collection<BitmapDescriptor> descriptorCollection) {
        for (BitmapDescriptor descriptor : descriptorCollection) {
            if (descriptor != null && descriptor.getBitmap() != null) {
                descriptor.getBitmap().recycle();
            }
        }
    }
}
