/*
 * Converts location fixes into track-point protocol messages and offers small time and equality
 * checks used around them. toTrackLocationInfo copies position, accuracy, motion and timestamps
 * from the fix. It maps the fix's coordinate-system code and provider name to protocol enums, and
 * attaches extra message and point data built through TrackExtraDataProvider. withTrackSdkFlag
 * rebuilds a finished point with a flag set in its extra message data.
 */
package com.didi.trackupload.sdk.util;

import com.didi.mapbizinterface.track.TrackExtraDataProvider;
import com.didi.mapbizinterface.track.TrackExtraMessageParam;
import com.didi.mapbizinterface.track.TrackExtraPointParam;
import com.didi.trackupload.sdk.TrackClientInfo;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.didi.trackupload.sdk.datachannel.protobuf.LocationType;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.garvidor.didi.protobuf.MapTrackExtraMessageData;
import com.garvidor.didi.protobuf.MapTrackExtraPointData;

public class TrackLocationUtils {

    /**
     * 判断当前时间和给定值，在30秒之内
     */
    public static boolean isWithin30Seconds(long nowInMills) {
        // A timestamp in the future gives a negative delta and so always counts as within range.
        // The bound is exclusive, so a timestamp exactly 30000 ms old gives false.
        long delta = System.currentTimeMillis() - nowInMills;
        return delta < 30000;
    }

    /**
     * 判断当前时间和给定值，在1.5秒之内
     */
    public static boolean isWithin1500Millis(long nowInMills) {
        long delta = System.currentTimeMillis() - nowInMills;
        // The same rule applies with a 1500 ms bound: 1499 ms old gives true, and 1500 ms old
        // gives false.
        return delta < 1500;
    }

    public static boolean isSameLocation(TrackLocationInfo l1, TrackLocationInfo l2) {
        // The same reference, including both being null, counts as equal without reading any
        // fields.
        if (l1 == l2) {
            return true;
        }
        // Only latitude, longitude and the seconds timestamp are compared. Two fixes that differ
        // only in accuracy, speed or milliseconds within the same second count as the same.
        return equalsNullSafe(l1.lat, l2.lat) &&
                equalsNullSafe(l1.lng, l2.lng) &&
                equalsNullSafe(l1.timestamp_loc, l2.timestamp_loc);
    }

    private static boolean equalsNullSafe(Object v1, Object v2) {
        // Reference equality also covers both being null; otherwise equals decides, so boxed
        // values with equal contents match.
        return v1 == v2 || (v1 != null && v1.equals(v2));
    }

    /**
     * 将定位数据 转成 轨迹服务的协议
     */
    public static TrackLocationInfo toTrackLocationInfo(DIDILocation location) {
        // Null input returns null.
        TrackLocationInfo trackLocationInfo = null;
        if (null != location) {

            // The fix time is stored twice. timestamp_loc truncates it to whole seconds (1234567
            // ms gives 1234), while timestamp64_loc keeps full milliseconds. The phone's own time
            // is stored in seconds only.
            trackLocationInfo = new TrackLocationInfo.Builder()
                    // 经度
                    .lng(location.getLongitude())
                    // 纬度
                    .lat(location.getLatitude())
                    // 坐标系类型
                    .coordType(toCoordinateType(location))
                    // 定位的类型
                    .locType(toLocationType(location))
                    // 定位的精度
                    .accuracy((double) location.getAccuracy())
                    // 设备朝向
                    .direction((double) location.getBearing())
                    // 速度
                    .speed((double) location.getSpeed())
                    // 高度
                    .altitude((float) location.getAltitude())
                    // 当前定位时间戳（秒）
                    .timestamp_loc((int) (location.getTime() / 1000L))
                    // 当前定位时间戳（毫秒）
                    .timestamp64_loc(location.getTime())
                    // 当前手机时间戳（秒）
                    .timestamp_mobile((int) (location.getLocalTime() / 1000))
                    // 附加消息数据
                    .map_extra_message_data(buildExtraMessageData(location))
                    // 附加点数据
                    .map_extra_point_data(buildExtraPointData(location))
                    .build();
        }
        return trackLocationInfo;
    }

    /**
     * 组装轨迹点协议的附加消息数据
     */
    private static MapTrackExtraMessageData buildExtraMessageData(DIDILocation location) {
        // The user id comes from the init params' client info and is null when there is none. The
        // business id stays null and the source is fixed at 1.
        TrackClientInfo config = TrackManager.getInstance().getInitParams().getClientInfo();
        TrackExtraMessageParam trackExtraMessageParam = new TrackExtraMessageParam.Builder()
                .userId(config != null ? config.getUserId() : null)
                .bizId(null)
                .location(location)
                .source(1)
                .build();
        return TrackExtraDataProvider.getInstance().getExtraMessageData(trackExtraMessageParam);
    }

    /**
     * 组装轨迹点协议的附加点数据
     */
    private static MapTrackExtraPointData buildExtraPointData(DIDILocation location) {
        TrackExtraPointParam trackExtraPointParam = new TrackExtraPointParam.Builder()
                .location(location)
                .build();

        return TrackExtraDataProvider.getInstance().getExtraPointData(trackExtraPointParam);
    }

    /**
     * 根据 DIDILocation 获得对应的坐标系类型
     */
    private static CoordinateType toCoordinateType(DIDILocation location) {

        if (null != location) {

            int coordinate = location.getCoordinateType();

            // Code 0 maps to WGS-84 and 1 to GCJ-02; any other code falls through to the WGS-84
            // default below.
            switch (coordinate) {
                case 0:
                    return CoordinateType.WGS_84;
                case 1:
                    return CoordinateType.GCJ_02;
            }
        }

        return CoordinateType.WGS_84;
    }

    /**
     * 根据 DIDILocation 获得对应的定位类型
     */
    private static LocationType toLocationType(DIDILocation location) {

        String provider = null;

        if (null != location) {
            provider = location.getProvider();
        }

        if (null != provider) {

            // "gps" maps to GPS, and the Wi-Fi and network provider names map to network. The cell
            // provider, any unknown name and null all end as other.
            switch (provider) {
                case "gps":
                    return LocationType.LOC_GPS;
                case "didi_wifi":
                case "nlp_network":
                    return LocationType.LOC_NET;
                case "didi_cell":
                    return LocationType.LOC_OTHER;
            }
        }
        return LocationType.LOC_OTHER;
    }

    /**
     * 对轨迹点添加 轨迹的标志
     */
    public static TrackLocationInfo withTrackSdkFlag(TrackLocationInfo info, long sdkFlag) {

        // Both builders start from copies of the existing messages, so the input point is left as
        // is and a new flagged point is returned. The long flag is narrowed to int.
        MapTrackExtraMessageData extraMessageData = new MapTrackExtraMessageData.Builder(info.map_extra_message_data)
                .track_sdk_flag((int) sdkFlag).build();

        return new TrackLocationInfo.Builder(info).map_extra_message_data(extraMessageData).build();
    }
}
