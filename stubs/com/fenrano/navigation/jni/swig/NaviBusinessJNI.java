/*
 * Stand-in for the navigation engine's native bridge (SWIG's JNI class of the native navigation
 * library, outside code that no registry serves; its work is done in native code that can't load on
 * the JVM). The native structs and vectors that the Java wrappers reach through it are kept here as
 * Java records in a table of handles: a struct is a map of its fields, a vector a list of element
 * handles; adding or setting an element copies it, as the native vector does.
 */
package com.fenrano.navigation.jni.swig;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NaviBusinessJNI {
    private static final Map<Long, Object> HEAP = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static long alloc(Object value) {
        long ptr = NEXT.getAndIncrement();
        HEAP.put(ptr, value);
        return ptr;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> rec(long ptr) {
        Object value = HEAP.get(ptr);
        if (!(value instanceof Map)) {
            throw new NullPointerException("no native struct at " + ptr);
        }
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> vec(long ptr) {
        Object value = HEAP.get(ptr);
        if (!(value instanceof List)) {
            throw new NullPointerException("no native vector at " + ptr);
        }
        return (List<Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(long ptr, String name, T fallback) {
        Object value = rec(ptr).get(name);
        return value == null ? fallback : (T) value;
    }

    private static void set(long ptr, String name, Object value) {
        rec(ptr).put(name, value);
    }

    private static long newStruct() {
        return alloc(new HashMap<String, Object>());
    }

    /** A copy of a struct, nested structs included. */
    private static long copyStruct(long ptr) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : rec(ptr).entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), e.getKey().endsWith("*") ? (Object) copyStruct((Long) v) : v);
        }
        return alloc(copy);
    }

    private static void free(long ptr) {
        Object value = HEAP.remove(ptr);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getKey().toString().endsWith("*")) {
                    free((Long) e.getValue());
                }
            }
        } else if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (element instanceof Long) {
                    free((Long) element);
                }
            }
        }
    }

    private static long nested(long ptr, String name) {
        Map<String, Object> r = rec(ptr);
        Object value = r.get(name + "*");
        if (value == null) {
            value = newStruct();
            r.put(name + "*", value);
        }
        return (Long) value;
    }

    private static long newList(long count) {
        List<Object> list = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            list.add(newStruct());
        }
        return alloc(list);
    }

    private static void clearList(long ptr) {
        List<Object> list = vec(ptr);
        for (Object element : list) {
            free((Long) element);
        }
        list.clear();
    }

    private static void setElement(long ptr, int index, long elementPtr) {
        List<Object> list = vec(ptr);
        long old = (Long) list.get(index);
        list.set(index, copyStruct(elementPtr));
        free(old);
    }

    // NaviLatLng
    public static long new_NaviLatLng() {
        return newStruct();
    }

    public static void delete_NaviLatLng(long ptr) {
        free(ptr);
    }

    public static double NaviLatLng_lat_get(long ptr, NaviLatLng self) {
        return field(ptr, "lat", 0d);
    }

    public static void NaviLatLng_lat_set(long ptr, NaviLatLng self, double value) {
        set(ptr, "lat", value);
    }

    public static double NaviLatLng_lng_get(long ptr, NaviLatLng self) {
        return field(ptr, "lng", 0d);
    }

    public static void NaviLatLng_lng_set(long ptr, NaviLatLng self, double value) {
        set(ptr, "lng", value);
    }

    // TrafficLightsPhase
    public static long new_TrafficLightsPhase() {
        return newStruct();
    }

    public static void delete_TrafficLightsPhase(long ptr) {
        free(ptr);
    }

    public static int TrafficLightsPhase_timeStart_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "timeStart", 0);
    }

    public static void TrafficLightsPhase_timeStart_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "timeStart", value);
    }

    public static int TrafficLightsPhase_timeEnd_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "timeEnd", 0);
    }

    public static void TrafficLightsPhase_timeEnd_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "timeEnd", value);
    }

    public static int TrafficLightsPhase_cycle_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "cycle", 0);
    }

    public static void TrafficLightsPhase_cycle_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "cycle", value);
    }

    public static int TrafficLightsPhase_greenTime_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "greenTime", 0);
    }

    public static void TrafficLightsPhase_greenTime_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "greenTime", value);
    }

    public static int TrafficLightsPhase_redTime_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "redTime", 0);
    }

    public static void TrafficLightsPhase_redTime_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "redTime", value);
    }

    public static int TrafficLightsPhase_yellowTime_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "yellowTime", 0);
    }

    public static void TrafficLightsPhase_yellowTime_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "yellowTime", value);
    }

    public static int TrafficLightsPhase_offset_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "offset", 0);
    }

    public static void TrafficLightsPhase_offset_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "offset", value);
    }

    public static int TrafficLightsPhase_influenceLength_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "influenceLength", 0);
    }

    public static void TrafficLightsPhase_influenceLength_set(long ptr, TrafficLightsPhase self, int value) {
        set(ptr, "influenceLength", value);
    }

    public static long TrafficLightsPhase_globalTimeStart_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "globalTimeStart", 0L);
    }

    public static void TrafficLightsPhase_globalTimeStart_set(long ptr, TrafficLightsPhase self, long value) {
        set(ptr, "globalTimeStart", value);
    }

    public static long TrafficLightsPhase_globalTimeEnd_get(long ptr, TrafficLightsPhase self) {
        return field(ptr, "globalTimeEnd", 0L);
    }

    public static void TrafficLightsPhase_globalTimeEnd_set(long ptr, TrafficLightsPhase self, long value) {
        set(ptr, "globalTimeEnd", value);
    }

    // NaviRouteTag
    public static long new_NaviRouteTag() {
        return newStruct();
    }

    public static void delete_NaviRouteTag(long ptr) {
        free(ptr);
    }

    public static String NaviRouteTag_key_get(long ptr, NaviRouteTag self) {
        return field(ptr, "key", (String) null);
    }

    public static String NaviRouteTag_value_get(long ptr, NaviRouteTag self) {
        return field(ptr, "value", (String) null);
    }

    // NaviToastInfo
    public static long new_NaviToastInfo() {
        return newStruct();
    }

    public static void delete_NaviToastInfo(long ptr) {
        free(ptr);
    }

    public static int NaviToastInfo_type_get(long ptr, NaviToastInfo self) {
        return field(ptr, "type", 0);
    }

    public static String NaviToastInfo_content_get(long ptr, NaviToastInfo self) {
        return field(ptr, "content", (String) null);
    }

    // TunnelGeoPoint
    public static long new_TunnelGeoPoint() {
        return newStruct();
    }

    public static void delete_TunnelGeoPoint(long ptr) {
        free(ptr);
    }

    public static int TunnelGeoPoint_lat_get(long ptr, TunnelGeoPoint self) {
        return field(ptr, "lat", 0);
    }

    public static int TunnelGeoPoint_lng_get(long ptr, TunnelGeoPoint self) {
        return field(ptr, "lng", 0);
    }

    public static int TunnelGeoPoint_end_get(long ptr, TunnelGeoPoint self) {
        return field(ptr, "end", 0);
    }

    public static int TunnelGeoPoint_index_get(long ptr, TunnelGeoPoint self) {
        return field(ptr, "index", 0);
    }

    public static int TunnelGeoPoint_defaultSpeed_get(long ptr, TunnelGeoPoint self) {
        return field(ptr, "defaultSpeed", 0);
    }

    // NaviLocation
    public static long new_NaviLocation() {
        return newStruct();
    }

    public static void delete_NaviLocation(long ptr) {
        free(ptr);
    }

    // NaviMJOLinkInfo
    public static long new_NaviMJOLinkInfo() {
        return newStruct();
    }

    public static void delete_NaviMJOLinkInfo(long ptr) {
        free(ptr);
    }

    // TrafficEventPoint
    public static long new_TrafficEventPoint() {
        return newStruct();
    }

    public static void delete_TrafficEventPoint(long ptr) {
        free(ptr);
    }

    public static long NaviRouteTag_position_get(long ptr, NaviRouteTag self) {
        return nested(ptr, "position");
    }

    // NaviLatLngList
    public static long new_NaviLatLngList__SWIG_0() {
        return newList(0);
    }

    public static long new_NaviLatLngList__SWIG_1(long count) {
        return newList(count);
    }

    public static void delete_NaviLatLngList(long ptr) {
        free(ptr);
    }

    public static long NaviLatLngList_size(long ptr, NaviLatLngList self) {
        return vec(ptr).size();
    }

    /**
     * In this stub the capacity of this list, and of every other list here, is simply its current
     * size. A std::vector wrapped by SWIG reports its allocated capacity instead, and that can be
     * larger than the size, above all after reserve.
     */
    public static long NaviLatLngList_capacity(long ptr, NaviLatLngList self) {
        return vec(ptr).size();
    }

    /**
     * In this stub, reserve only checks that the handle is a vector; it allocates nothing and
     * leaves capacity where it was. std::vector::reserve raises capacity to at least count.
     */
    public static void NaviLatLngList_reserve(long ptr, NaviLatLngList self, long count) {
        vec(ptr);
    }

    public static boolean NaviLatLngList_isEmpty(long ptr, NaviLatLngList self) {
        return vec(ptr).isEmpty();
    }

    public static void NaviLatLngList_clear(long ptr, NaviLatLngList self) {
        clearList(ptr);
    }

    public static void NaviLatLngList_add(long ptr, NaviLatLngList self, long elementPtr, NaviLatLng element) {
        vec(ptr).add(copyStruct(elementPtr));
    }

    public static long NaviLatLngList_get(long ptr, NaviLatLngList self, int index) {
        return (Long) vec(ptr).get(index);
    }

    public static void NaviLatLngList_set(long ptr, NaviLatLngList self, int index, long elementPtr, NaviLatLng element) {
        setElement(ptr, index, elementPtr);
    }

    // NaviLocationList
    public static long new_NaviLocationList__SWIG_0() {
        return newList(0);
    }

    public static long new_NaviLocationList__SWIG_1(long count) {
        return newList(count);
    }

    public static void delete_NaviLocationList(long ptr) {
        free(ptr);
    }

    public static long NaviLocationList_size(long ptr, NaviLocationList self) {
        return vec(ptr).size();
    }

    public static long NaviLocationList_capacity(long ptr, NaviLocationList self) {
        return vec(ptr).size();
    }

    public static void NaviLocationList_reserve(long ptr, NaviLocationList self, long count) {
        vec(ptr);
    }

    public static boolean NaviLocationList_isEmpty(long ptr, NaviLocationList self) {
        return vec(ptr).isEmpty();
    }

    public static void NaviLocationList_clear(long ptr, NaviLocationList self) {
        clearList(ptr);
    }

    public static void NaviLocationList_add(long ptr, NaviLocationList self, long elementPtr, NaviLocation element) {
        vec(ptr).add(copyStruct(elementPtr));
    }

    public static long NaviLocationList_get(long ptr, NaviLocationList self, int index) {
        return (Long) vec(ptr).get(index);
    }

    public static void NaviLocationList_set(long ptr, NaviLocationList self, int index, long elementPtr, NaviLocation element) {
        setElement(ptr, index, elementPtr);
    }

    // NaviMJOLinkInfoList
    public static long new_NaviMJOLinkInfoList__SWIG_0() {
        return newList(0);
    }

    public static long new_NaviMJOLinkInfoList__SWIG_1(long count) {
        return newList(count);
    }

    public static void delete_NaviMJOLinkInfoList(long ptr) {
        free(ptr);
    }

    public static long NaviMJOLinkInfoList_size(long ptr, NaviMJOLinkInfoList self) {
        return vec(ptr).size();
    }

    public static long NaviMJOLinkInfoList_capacity(long ptr, NaviMJOLinkInfoList self) {
        return vec(ptr).size();
    }

    public static void NaviMJOLinkInfoList_reserve(long ptr, NaviMJOLinkInfoList self, long count) {
        vec(ptr);
    }

    public static boolean NaviMJOLinkInfoList_isEmpty(long ptr, NaviMJOLinkInfoList self) {
        return vec(ptr).isEmpty();
    }

    public static void NaviMJOLinkInfoList_clear(long ptr, NaviMJOLinkInfoList self) {
        clearList(ptr);
    }

    public static void NaviMJOLinkInfoList_add(long ptr, NaviMJOLinkInfoList self, long elementPtr, NaviMJOLinkInfo element) {
        vec(ptr).add(copyStruct(elementPtr));
    }

    public static long NaviMJOLinkInfoList_get(long ptr, NaviMJOLinkInfoList self, int index) {
        return (Long) vec(ptr).get(index);
    }

    public static void NaviMJOLinkInfoList_set(long ptr, NaviMJOLinkInfoList self, int index, long elementPtr, NaviMJOLinkInfo element) {
        setElement(ptr, index, elementPtr);
    }

    // TrafficEventPointList
    public static long new_TrafficEventPointList__SWIG_0() {
        return newList(0);
    }

    public static long new_TrafficEventPointList__SWIG_1(long count) {
        return newList(count);
    }

    public static void delete_TrafficEventPointList(long ptr) {
        free(ptr);
    }

    public static long TrafficEventPointList_size(long ptr, TrafficEventPointList self) {
        return vec(ptr).size();
    }

    public static long TrafficEventPointList_capacity(long ptr, TrafficEventPointList self) {
        return vec(ptr).size();
    }

    public static void TrafficEventPointList_reserve(long ptr, TrafficEventPointList self, long count) {
        vec(ptr);
    }

    public static boolean TrafficEventPointList_isEmpty(long ptr, TrafficEventPointList self) {
        return vec(ptr).isEmpty();
    }

    public static void TrafficEventPointList_clear(long ptr, TrafficEventPointList self) {
        clearList(ptr);
    }

    public static void TrafficEventPointList_add(long ptr, TrafficEventPointList self, long elementPtr, TrafficEventPoint element) {
        vec(ptr).add(copyStruct(elementPtr));
    }

    public static long TrafficEventPointList_get(long ptr, TrafficEventPointList self, int index) {
        return (Long) vec(ptr).get(index);
    }

    public static void TrafficEventPointList_set(long ptr, TrafficEventPointList self, int index, long elementPtr, TrafficEventPoint element) {
        setElement(ptr, index, elementPtr);
    }

    // TrafficLightsPhaseList
    public static long new_TrafficLightsPhaseList__SWIG_0() {
        return newList(0);
    }

    public static long new_TrafficLightsPhaseList__SWIG_1(long count) {
        return newList(count);
    }

    public static void delete_TrafficLightsPhaseList(long ptr) {
        free(ptr);
    }

    public static long TrafficLightsPhaseList_size(long ptr, TrafficLightsPhaseList self) {
        return vec(ptr).size();
    }

    public static long TrafficLightsPhaseList_capacity(long ptr, TrafficLightsPhaseList self) {
        return vec(ptr).size();
    }

    public static void TrafficLightsPhaseList_reserve(long ptr, TrafficLightsPhaseList self, long count) {
        vec(ptr);
    }

    public static boolean TrafficLightsPhaseList_isEmpty(long ptr, TrafficLightsPhaseList self) {
        return vec(ptr).isEmpty();
    }

    public static void TrafficLightsPhaseList_clear(long ptr, TrafficLightsPhaseList self) {
        clearList(ptr);
    }

    public static void TrafficLightsPhaseList_add(long ptr, TrafficLightsPhaseList self, long elementPtr, TrafficLightsPhase element) {
        vec(ptr).add(copyStruct(elementPtr));
    }

    public static long TrafficLightsPhaseList_get(long ptr, TrafficLightsPhaseList self, int index) {
        return (Long) vec(ptr).get(index);
    }

    public static void TrafficLightsPhaseList_set(long ptr, TrafficLightsPhaseList self, int index, long elementPtr, TrafficLightsPhase element) {
        setElement(ptr, index, elementPtr);
    }

    // LongList: unsigned 64-bit values, kept as BigInteger
    public static long new_LongList() {
        return alloc(new ArrayList<Object>());
    }

    public static void delete_LongList(long ptr) {
        HEAP.remove(ptr);
    }

    public static long LongList_size(long ptr, LongList self) {
        return vec(ptr).size();
    }

    public static BigInteger LongList_get(long ptr, LongList self, int index) {
        return (BigInteger) vec(ptr).get(index);
    }

    public static void LongList_add(long ptr, LongList self, BigInteger value) {
        vec(ptr).add(value);
    }
}
