/*
 * Builds one lane-guidance image by loading an icon for each lane and drawing the icons left to
 * right, with a divider image between neighbours. All the work happens in the constructor.
 * composeLaneBitmap checks the three strings and sets the shared pixel sizes. It then asks
 * loadLaneBitmaps for one bitmap per character position, and concatLaneBitmaps joins them.
 * getBitmap returns null when an input is null, the lengths differ, the first lane has no bitmap,
 * or joining throws. The sizes are static, so they are computed once per process and shared by
 * every instance.
 */
package com.fenrano.navigation.core.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.didi.map.alpha.adapt.MapUtil;
import com.fenrano.navigation.mvp.analytics.NavEventTracker;
import com.fenrano.navigation.utils.BitmapUtils;
import com.fenrano.navigation.utils.DensityUtil;

public class LaneBitmapBuilder {
    private Bitmap bitmap;
    /**
     * -1 marks the static sizes as not yet computed; initLaneSizes fills them on first use with a
     * non-null context.
     */
    private static int maxLaneWidth = -1;
    private static int minLaneWidth = -1;
    private static int bitmapHeight = -1;
    private static int dividerWidth = -1;

    /**
     * Counts lanes drawn with the plain dashed icon, whether it was chosen by name or as a
     * fallback.
     */
    private int dashedLaneCount = 0;

    /**
     * @param context
     * @param laneResult lane codes, one char per lane
     * @param laneDirection lane directions, one char per lane
     * @param laneType lane types, one char per lane
     * @param leftFacingLeft
     */

    public LaneBitmapBuilder(Context context, String laneResult, String laneDirection, String laneType, boolean leftFacingLeft) {
        
        bitmap = composeLaneBitmap(context, laneResult, laneDirection, laneType, leftFacingLeft);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Bitmap composeLaneBitmap(Context context, String laneStr, String laneDirectionStr, String laneTypeStr, boolean leftFacingLeft) {
        // Any null string is tracked as "null_null_null" and gives a null bitmap.
        if (laneStr == null || laneDirectionStr == null || laneTypeStr == null) {
            NavEventTracker.trackHawaiiLaneFail("null_null_null");
            return null;
        }
        char[] laneCharAry = laneStr.toCharArray();
        char[] laneDirectionAry = laneDirectionStr.toCharArray();
        char[] laneTypeAry = laneTypeStr.toCharArray();

        initLaneSizes(context);
        
        Bitmap[] lanesBitmaps = loadLaneBitmaps(context, laneCharAry, laneDirectionAry, laneTypeAry, leftFacingLeft);
        Bitmap composedBitmap = null;
        // Any exception while joining, such as one from Bitmap.createBitmap, is swallowed and
        // leaves the result null.
        try {
            composedBitmap = concatLaneBitmaps(context, lanesBitmaps);
        } catch (Exception e) {
            
        }
        return composedBitmap;
    }

    private void initLaneSizes(Context context) {
        // Returns early after the first run with a context, because maxLaneWidth is no longer -1
        // by then; a null context leaves all sizes at -1.
        if (context == null || maxLaneWidth != -1) {
            return;
        }
        maxLaneWidth = DensityUtil.dip2px(context, 35.0F);
        minLaneWidth = DensityUtil.dip2px(context, 32.0F);
        bitmapHeight = DensityUtil.dip2px(context, 44.0F);
        Bitmap dividerBitmap = BitmapUtils.loadAssetBitmap(context, "lane_dividingline_hard.png");
        if (dividerBitmap != null) {
            // The divider width is taken after the same adaptFromXhResource scaling that is
            // applied to the divider when it is drawn.
            dividerWidth = MapUtil.adaptFromXhResource(dividerBitmap).getWidth();
        }
    }

    public Bitmap[] loadLaneBitmaps(Context context, char[] laneChars, char[] laneDirections, char[] laneTypes, boolean leftFacingLeft) {
        if (laneChars == null || laneDirections == null || laneTypes == null) {
            return null;
        }
        int laneValues = laneChars.length;
        // All three arrays must have one entry per lane; a mismatch is tracked as "length_exp",
        // and no bitmaps are returned.
        if (laneDirections.length != laneValues || laneTypes.length != laneValues) {
            
            NavEventTracker.trackHawaiiLaneFail("length_exp");
            return null;
        }

        Bitmap[] lanesBitmaps = new Bitmap[laneValues];
        for (int i = 0; i < laneChars.length; i++) {
            boolean needBusIcon = false;
            try {
                // Type '1' marks a bus lane. Type '2' forces the direction to '0' when
                // leftFacingLeft is true and to '1' otherwise. Types '3' and '4' turn any
                // direction other than '0' into '1'. The direction array is changed in place, so
                // the rewritten value feeds the icon name.
                switch (laneTypes[i]) {
                    case '1':
                        needBusIcon = true;
                        break;
                    case '2':
                        if (leftFacingLeft) {
                            laneDirections[i] = '0';
                        } else {
                            laneDirections[i] = '1';
                        }
                        break;
                    case '4':
                    case '3':
                        if (laneDirections[i] != '0') {
                            laneDirections[i] = '1';
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                needBusIcon = false;
            }

            char laneImageChar = laneChars[i];
            char typeImageChar = laneDirections[i];
            char laneTypeImageChar = laneTypes[i];
            String laneFileName = laneIconName(laneImageChar, typeImageChar, laneTypeImageChar);
            // An icon name that is exactly "lane_d.png" counts as dashed here; the fallback below
            // counts its own.
            if ("lane_d.png".equals(laneFileName)) {
                dashedLaneCount++;
            }
            lanesBitmaps[i] = BitmapUtils.loadAssetBitmap(context, laneFileName);
            
            // A found icon is scaled with adaptFromXhResource; a missing icon falls back to a
            // generic asset, which is scaled the same way.
            if (lanesBitmaps[i] != null) {
                lanesBitmaps[i] = MapUtil.adaptFromXhResource(lanesBitmaps[i]);
            } else {
                // Bus lanes fall back to "lane_d_bus.png" without tracking; other lanes fall back
                // to "lane_d.png" and report the lane, direction and type chars joined by
                // underscores.
                if (needBusIcon) {
                    lanesBitmaps[i] = BitmapUtils.loadAssetBitmap(context, "lane_d_bus.png");
                    // 无法解析的车道数据,使用统一淡虚线图标 表示公共车道
                } else {
                    lanesBitmaps[i] = BitmapUtils.loadAssetBitmap(context, "lane_d.png");
                    dashedLaneCount++;

                    NavEventTracker.trackHawaiiLaneFail(new StringBuilder()
                        .append(laneImageChar)
                        .append("_")
                        .append(typeImageChar)
                        .append("_")
                        .append(laneTypeImageChar)
                        .toString());
                    
                }

                if (lanesBitmaps[i] != null) {
                    lanesBitmaps[i] = MapUtil.adaptFromXhResource(lanesBitmaps[i]);
                }
            }
        }
        return lanesBitmaps;
    }

    /**
     * Types '2' to '5' name the icon from the direction alone. Type '1' and any other type start
     * from the lower-cased lane char and add the direction unless it is '0'. Examples: lane 'A',
     * direction '0', type '0' gives "lane_a.png"; 'A','3','0' gives "lane_a_3.png"; 'B','0','1'
     * gives "lane_b_bus.png"; any lane with '1','2' gives "lane_1_hov.png".
     */
    private String laneIconName(char lane, char direction, char laneType) {
        StringBuffer iconBuffer = new StringBuffer("lane_");
        switch (laneType) {
            case '1':
                iconBuffer.append(String.valueOf(lane).toLowerCase());
                if (direction == '0') {
                    iconBuffer.append("_bus.png");
                } else {
                    iconBuffer.append("_");
                    iconBuffer.append(String.valueOf(direction).toLowerCase());
                    iconBuffer.append("_bus.png");
                }
                break;
            case '2':
                iconBuffer.append(String.valueOf(direction).toLowerCase());
                iconBuffer.append("_hov.png");
                break;
            case '3':
                iconBuffer.append(String.valueOf(direction).toLowerCase());
                iconBuffer.append("_tide.png");
                break;
            case '4':
                iconBuffer.append(String.valueOf(direction).toLowerCase());
                iconBuffer.append("_variable.png");
                break;
            case '5':
                iconBuffer.append(String.valueOf(direction).toLowerCase());
                iconBuffer.append("_bicycle.png");
                break;
            default:
                iconBuffer.append(String.valueOf(lane).toLowerCase());
                if (direction == '0') {
                    iconBuffer.append(".png");
                } else {
                    iconBuffer.append("_");
                    iconBuffer.append(String.valueOf(direction).toLowerCase());
                    iconBuffer.append(".png");
                }
        }
        return iconBuffer.toString();
    }

    private Bitmap concatLaneBitmaps(Context context, Bitmap[] bitmapArray) {
        // The first bitmap must exist, because its height becomes the output height.
        if (bitmapArray == null || bitmapArray.length < 1 || bitmapArray[0] == null) {
            return null;
        }

        int bitmapCount = bitmapArray.length;
        bitmapHeight = bitmapArray[0].getHeight();
        // The width is the divider width times the number of gaps plus each non-null lane width;
        // for example, three 60px lanes with a 4px divider give 2*4+180=188.
        int needWidth = dividerWidth * (bitmapCount - 1);
        for (int i = 0; i < bitmapCount; i++) {
            if (bitmapArray[i] != null) {
                needWidth += bitmapArray[i].getWidth();
            }
        }

        Bitmap result = Bitmap.createBitmap(needWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int x = 0;
        for (int i = 0; i < bitmapCount; i++) {
            if (bitmapArray[i] != null) {
                canvas.drawBitmap(bitmapArray[i], x, 0, null);
                x += bitmapArray[i].getWidth();

                // Trace for that example: lanes are drawn at x 0, 64 and 128, and dividers at 60
                // and 124, with none after the last lane.
                if (i != bitmapCount - 1) {
                    // The divider asset is loaded and scaled again for each gap.
                    Bitmap dividerBitmap = BitmapUtils.loadAssetBitmap(context, "lane_dividingline_hard.png");
                    if (dividerBitmap != null) {
                        dividerBitmap = MapUtil.adaptFromXhResource(dividerBitmap);
                        canvas.drawBitmap(dividerBitmap, x, 0, null);
                    }
                    x += dividerWidth;
                }
            }
        }
        canvas.save();
        canvas.restore();
        return result;
    }
}
