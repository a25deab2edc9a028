/*
 * Formats lists, map keys and track points into compact strings for log lines. Each method returns
 * a placeholder instead of throwing on null input.
 */
package com.didi.trackupload.sdk.util;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogFormatUtil {

    public static String listToString(List<String> list) {
        if (list != null) {
            // Each element is followed by a semicolon, so ["a","b"] gives "{a;b;}" and an empty
            // list gives "{}".
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (String s : list) {
                sb.append(s);
                sb.append(";");
            }
            sb.append("}");
            return sb.toString();
        }
        return "{null}";
    }

    public static String mapKeysToString(Map<String, ?> map) {
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object obj = entry.getValue();
                // Only keys with a non-null value are listed, so {x=1, y=null} yields "{x;}".
                if (obj != null) {
                    sb.append(entry.getKey());
                    sb.append(";");
                }
            }
            sb.append("}");
            return sb.toString();
        }
        return "{null}";
    }

    public static String locationToString(TrackLocationInfo info) {
        if (info != null) {
            // A fixed locale keeps the decimal separator a dot whatever the device settings are.
            // Longitude comes first, rounded to six places, then the location type and the
            // millisecond timestamp, e.g. "{116.400000,39.900000,LOC_GPS,12345}".
            return String.format(Locale.CHINA,
                    "{%.6f,%.6f,%s,%d}",
                    info.lng,
                    info.lat,
                    info.locType,
                    info.timestamp64_loc);
        }
        return "null";
    }

}
