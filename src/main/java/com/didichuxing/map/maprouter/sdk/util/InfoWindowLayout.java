/*
 * Estimates where a marker's info window sits on the map and tests two such footprints for
 * overlap. computeAnchorPoints starts from the marker position and shifts it in screen pixels by
 * an offset derived from the info window view size and the marker anchor. It hands the shifted
 * pixel to one of eight rectangle builders, which return four corner LatLngs. toBoundingRect
 * projects those corners back to a pixel Rect, and isOverlapping compares two such Rects. Every
 * conversion goes through the one MapProjection given to the constructor, so results only hold for
 * the camera state at the moment of the call.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.MapProjection;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class InfoWindowLayout {
    /**
     * Projection used for every pixel-to-LatLng and LatLng-to-pixel conversion; it is set once in
     * the constructor and never replaced.
     */
    private MapProjection map;

    public InfoWindowLayout(MapProjection map) {
        this.map = map;
    }

    /**
     * 判断两个矩形是否重叠
     */
    public boolean isOverlapping(Rect rect1, Rect rect2) {
        // On each axis, two boxes overlap when the distance between their centres is less than
        // half the sum of their sizes, and integer division rounds each term down. Example:
        // (0,0,10,10) and (8,0,18,10) have x centres 5 and 13; the gap 8 is below 10, and the y
        // centres are equal, so the result is true. With (10,0,20,10) the gap is 10, which is not
        // below 10, so boxes that only touch do not count as overlapping.
        return Math.abs((rect1.left + rect1.right) / 2 -
                (rect2.left + rect2.right) / 2) < (rect1.right - rect1.left +
                rect2.right - rect2.left) / 2 && Math.abs((rect1.top + rect1.bottom) / 2 -
                (rect2.top + rect2.bottom) / 2) < (rect1.bottom - rect1.top +
                rect2.bottom - rect2.top) / 2;
    }

    /**
     * 计算锚点点位
     *
     * @return 返回各个角的经纬度，不够精确，但能够使用
     */
    public List<LatLng> computeAnchorPoints(InfoWindow.Position position, Marker infoWindow, int width, int height) {
        // Every early exit returns this empty list, so callers must expect zero corners rather
        // than null.
        List<LatLng> latLngs = new ArrayList<>();
        if (infoWindow == null || infoWindow.getInfoWindow() == null || infoWindow.getInfoWindow().getView() == null) {
            return latLngs;
        }

        LatLng latLng = infoWindow.getPosition();
        MarkerOptions anchor = infoWindow.getOptions();
        //这里是获取视图的大小，我是获取自定义view的宽度和高度
        int infoWidth, infoHeight;
        //以左侧为锚点时，需要将锚点进行反转
        if (position == InfoWindow.Position.LEFT || position == InfoWindow.Position.LEFT_TOP || position == InfoWindow.Position.LEFT_BOTTOM) {
            // infoWidth is the horizontal pixel shift applied below. It is the view width times
            // anchorU, or for the three LEFT positions the view width minus that product. Example:
            // a 200 px view with anchorU 0.2 gives 160 for LEFT positions and 40 otherwise; the
            // cast truncates fractions.
            infoWidth = (int) (infoWindow.getInfoWindow().getView().getWidth() - infoWindow.getInfoWindow().getView().getWidth() * anchor.getAnchorU());
        } else {
            infoWidth = (int) (infoWindow.getInfoWindow().getView().getWidth() * anchor.getAnchorU());
        }
        //以底部为锚点时，需要将锚点进行反转
        if (position == InfoWindow.Position.BOTTOM || position == InfoWindow.Position.LEFT_BOTTOM || position == InfoWindow.Position.RIGHT_BOTTOM) {
            // The same rule applies vertically with anchorV, reversed for the three BOTTOM
            // positions; e.g. an 80 px view with anchorV 1.0 gives 0 for BOTTOM positions and 80
            // otherwise.
            infoHeight = (int) (infoWindow.getInfoWindow().getView().getHeight() - infoWindow.getInfoWindow().getView().getHeight() * anchor.getAnchorV());
        } else {
            infoHeight = (int) (infoWindow.getInfoWindow().getView().getHeight() * infoWindow.getOptions().getAnchorV());
        }
        //求出其经纬度对应的像素
        PointF point = map.toScreenLocation(latLng);
        // If the marker position cannot be projected to the screen, no corners are produced.
        if (point == null) {
            return latLngs;
        }
        // Screen y grows downward, so TOP positions subtract and BOTTOM positions add. Any
        // position not listed leaves the point on the marker. Switching on a null position throws
        // NullPointerException, so position must be non-null.
        switch (position) {
            case TOP:
                point.y -= infoHeight;
                break;
            case BOTTOM:
                point.y += infoHeight;
                break;
            case LEFT:
                point.x -= infoWidth;
                break;
            case LEFT_TOP:
                point.x -= infoWidth;
                point.y -= infoHeight;
                break;
            case LEFT_BOTTOM:
                point.x -= infoWidth;
                point.y += infoHeight;
                break;
            case RIGHT:
                point.x += infoWidth;
                break;
            case RIGHT_TOP:
                point.x += infoWidth;
                point.y -= infoHeight;
                break;
            case RIGHT_BOTTOM:
                point.x += infoWidth;
                point.y += infoHeight;
                break;
            default:
                break;
        }
        //将定位图标占据的位置像素转成经纬度
        LatLng tempLatLng = map.fromScreenLocation(point);
        // The shifted pixel goes to a LatLng and is projected again below. If this conversion
        // yields null, the marker's own LatLng is kept, and the rectangle then starts at the
        // unshifted marker point.
        latLng = tempLatLng == null ? latLng : tempLatLng;

        PointF pointF = map.toScreenLocation(latLng);
        if (pointF == null) {
            return latLngs;
        }
        // The builders get the caller's width and height, not the view size measured above. The
        // caller therefore sets the box extent, while only its starting point depends on the view
        // and anchor. Positions without a builder fall through to the empty list.
        switch (position) {
            case TOP:
                return getTopRectangle(pointF, width, height);
            case BOTTOM:
                return getBottomRectangle(pointF, width, height);
            case LEFT:
                return getLeftRectangle(pointF, width, height);
            case LEFT_TOP:
                return getLeftTopRectangle(pointF, width, height);
            case LEFT_BOTTOM:
                return getLeftBottomRectangle(pointF, width, height);
            case RIGHT:
                return getRightRectangle(pointF, width, height);
            case RIGHT_TOP:
                return getRightTopRectangle(pointF, width, height);
            case RIGHT_BOTTOM:
                return getRightBottomRectangle(pointF, width, height);
        }
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getTopRectangle(PointF pointF, int width, int height) {
        // Builds a box centred horizontally on pointF that extends height pixels above it, with
        // corners in the order bottom-left, top-left, top-right, bottom-right. Example: point
        // (100,300) with a 60×40 box covers x 70..130 and y 260..300.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //左下
        pixelF.x = pointF.x - width * 1.0f / 2;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x - width * 1.0f / 2;
        pixelF.y = pointF.y - height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x + width * 1.0f / 2;
        pixelF.y = pointF.y - height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右下
        pixelF.x = pointF.x + width * 1.0f / 2;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getBottomRectangle(PointF pointF, int width, int height) {
        // Mirror of the TOP box: it is centred horizontally, extends height pixels below pointF,
        // and lists its corners from the top-left.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //左上
        pixelF.x = pointF.x - width * 1.0f / 2;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左下
        pixelF.x = pointF.x - width * 1.0f / 2;
        pixelF.y = pointF.y + height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右下
        pixelF.x = pointF.x + width * 1.0f / 2;
        pixelF.y = pointF.y + height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x + width * 1.0f / 2;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getLeftRectangle(PointF pointF, int width, int height) {
        // The box's right edge passes through pointF; it extends width pixels to the left and is
        // centred vertically on the point.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //左下
        pixelF.x = pointF.x - width;
        pixelF.y = pointF.y + height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x - width;
        pixelF.y = pointF.y - height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x;
        pixelF.y = pointF.y - height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右下
        pixelF.x = pointF.x;
        pixelF.y = pointF.y + height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getLeftTopRectangle(PointF pointF, int width, int height) {
        // pointF is the bottom-right corner; the box extends width pixels left and height pixels
        // up.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //右下
        pixelF.x = pointF.x;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x;
        pixelF.y = pointF.y - height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x - width;
        pixelF.y = pointF.y - height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左下
        pixelF.x = pointF.x - width;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getLeftBottomRectangle(PointF pointF, int width, int height) {
        // pointF is the top-right corner; the box extends width pixels left and height pixels
        // down.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //右下
        pixelF.x = pointF.x;
        pixelF.y = pointF.y + height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x - width;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左下
        pixelF.x = pointF.x - width;
        pixelF.y = pointF.y + height;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getRightRectangle(PointF pointF, int width, int height) {
        // The box's left edge passes through pointF; it extends width pixels to the right and is
        // centred vertically on the point.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //左下
        pixelF.x = pointF.x;
        pixelF.y = pointF.y + height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x;
        pixelF.y = pointF.y - height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x + width;
        pixelF.y = pointF.y - height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右下
        pixelF.x = pointF.x + width;
        pixelF.y = pointF.y + height * 1.0f / 2;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getRightTopRectangle(PointF pointF, int width, int height) {
        // pointF is the bottom-left corner; the box extends width pixels right and height pixels
        // up.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //左下
        pixelF.x = pointF.x;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x;
        pixelF.y = pointF.y - height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x + width;
        pixelF.y = pointF.y - height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右下
        pixelF.x = pointF.x + width;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    //根据像素转成经纬度
    private List<LatLng> getRightBottomRectangle(PointF pointF, int width, int height) {
        // pointF is the top-left corner; the box extends width pixels right and height pixels
        // down.
        List<LatLng> latLngs = new ArrayList<>();
        PointF pixelF = new PointF();
        //左下
        pixelF.x = pointF.x;
        pixelF.y = pointF.y + height;
        latLngs.add(map.fromScreenLocation(pixelF));
        //左上
        pixelF.x = pointF.x;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右上
        pixelF.x = pointF.x + width;
        pixelF.y = pointF.y;
        latLngs.add(map.fromScreenLocation(pixelF));
        //右下
        pixelF.x = pointF.x + width;
        pixelF.y = pointF.y + height;
        latLngs.add(map.fromScreenLocation(pixelF));
        return latLngs;
    }

    /**
     * 经纬度转成屏幕上的像素矩形，不够严谨
     */
    public Rect toBoundingRect(List<LatLng> latLngs) {
        // Returns null for a null or empty list, for any corner that cannot be projected, and for
        // any count other than exactly four.
        if (latLngs == null || latLngs.isEmpty()) {
            return null;
        }
        List<PointF> points = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            PointF pointF = map.toScreenLocation(latLng);
            if (pointF == null) {
                return null;
            }
            points.add(pointF);
        }
        if (points.size() != 4) {
            return null;
        }
        //左上角
        float left = points.get(0).x;
        float top = points.get(0).y;
        //右下角
        float right = points.get(0).x;
        float bottom = points.get(0).y;
        // The first point seeds all four extremes, and the min/max scan makes corner order
        // irrelevant. Example: (10.7,5), (30,5), (30,25), (10.7,25) gives Rect(10,5,30,25),
        // because the casts truncate.
        for (PointF point : points) {
            if (point.x < left) {
                left = point.x;
            }
            if (point.y < top) {
                top = point.y;
            }
            if (point.x > right) {
                right = point.x;
            }
            if (point.y > bottom) {
                bottom = point.y;
            }
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}
