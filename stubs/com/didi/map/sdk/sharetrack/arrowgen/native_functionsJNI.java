/*
 * Stand-in for the turn-arrow generator's native library (com.didi.map.sdk.sharetrack.arrowgen),
 * outside native code that can't load on the JVM: the same work in Java. Handles stand for the
 * native objects; the arrow over a turn is the route's points from the one before the turn to the
 * one after it (the renderer gives it its width).
 */
package com.didi.map.sdk.sharetrack.arrowgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class native_functionsJNI {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

    private static long put(Object object) {
        long handle = NEXT.getAndIncrement();
        OBJECTS.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle) {
        return (T) OBJECTS.get(handle);
    }

    private static final class Point {
        double latitude;
        double longitude;
    }

    public static long new_Coordinate() {
        return put(new Point());
    }

    public static void delete_Coordinate(long handle) {
        OBJECTS.remove(handle);
    }

    public static void Coordinate_latitude_set(long handle, Coordinate owner, double value) {
        Point point = get(handle);
        point.latitude = value;
    }

    public static double Coordinate_latitude_get(long handle, Coordinate owner) {
        Point point = get(handle);
        return point.latitude;
    }

    public static void Coordinate_longitude_set(long handle, Coordinate owner, double value) {
        Point point = get(handle);
        point.longitude = value;
    }

    public static double Coordinate_longitude_get(long handle, Coordinate owner) {
        Point point = get(handle);
        return point.longitude;
    }

    public static long new_CoordinateList__SWIG_0() {
        return put(new ArrayList<Long>());
    }

    public static void delete_CoordinateList(long handle) {
        List<Long> list = get(handle);
        if (list != null) {
            for (Long point : list) {
                OBJECTS.remove(point);
            }
        }
        OBJECTS.remove(handle);
    }

    public static long CoordinateList_size(long handle, CoordinateList owner) {
        List<Long> list = get(handle);
        return list.size();
    }

    public static void CoordinateList_clear(long handle, CoordinateList owner) {
        List<Long> list = get(handle);
        list.clear();
    }

    /** The list keeps a copy of the point, as the native vector does. */
    public static void CoordinateList_add(long handle, CoordinateList owner, long pointHandle, Coordinate value) {
        List<Long> list = get(handle);
        Point copy = new Point();
        Point point = get(pointHandle);
        if (point != null) {
            copy.latitude = point.latitude;
            copy.longitude = point.longitude;
        }
        list.add(put(copy));
    }

    public static long CoordinateList_get(long handle, CoordinateList owner, int index) {
        List<Long> list = get(handle);
        return list.get(index);
    }

    public static long new_GMKGNavigatorTurnArrowGenerator() {
        return put(new Object());
    }

    public static void delete_GMKGNavigatorTurnArrowGenerator(long handle) {
        OBJECTS.remove(handle);
    }

    /**
     * These option setters and clearCache have empty bodies in this stub, so every value is
     * dropped and the arrow never depends on them, unlike the native library, where each setter
     * stores its value in the generator object.
     */
    public static void GMKGNavigatorTurnArrowGenerator_debugPrint_set(long handle, GMKGNavigatorTurnArrowGenerator owner, boolean value) {
    }

    public static void GMKGNavigatorTurnArrowGenerator_clearCache(long handle, GMKGNavigatorTurnArrowGenerator owner) {
    }

    public static void GMKGNavigatorTurnArrowGenerator_defaultTurnLeftAtUTurn_set(long handle, GMKGNavigatorTurnArrowGenerator owner, boolean value) {
    }

    public static void GMKGNavigatorTurnArrowGenerator_miniTurnAngle_set(long handle, GMKGNavigatorTurnArrowGenerator owner, double value) {
    }

    public static void GMKGNavigatorTurnArrowGenerator_uTurnAngle_set(long handle, GMKGNavigatorTurnArrowGenerator owner, double value) {
    }

    public static void GMKGNavigatorTurnArrowGenerator_arrowTopCheckDis_set(long handle, GMKGNavigatorTurnArrowGenerator owner, double value) {
    }

    public static void GMKGNavigatorTurnArrowGenerator_arrowTopCheckCount_set(long handle, GMKGNavigatorTurnArrowGenerator owner, int value) {
    }

    /** The route's points around the turn at segIndex: the one before, the turn, the one after. */
    public static long GMKGNavigatorTurnArrowGenerator_getArrowPoints(long handle, GMKGNavigatorTurnArrowGenerator owner,
            long lineHandle, CoordinateList line, int segIndex, double arrowFrontRatio, double arrowBackRatio,
            double arrowTopWidth, double otherWidth, double lineWidth) {
        // The ratio and width arguments are ignored in this stub, which only copies up to three
        // route points, unlike the native call, which hands them to the generator.
        List<Long> points = get(lineHandle);
        List<Long> arrow = new ArrayList<>();
        if (points != null && segIndex >= 0 && segIndex < points.size()) {
            for (int i = Math.max(0, segIndex - 1); i <= Math.min(points.size() - 1, segIndex + 1); i++) {
                Point point = get(points.get(i));
                Point copy = new Point();
                copy.latitude = point.latitude;
                copy.longitude = point.longitude;
                arrow.add(put(copy));
            }
        }
        return put(arrow);
    }
}
