/*
 * Lists time segments as start/end string pairs under timesegs, and gives TimeSegment value
 * equality so segments can be compared or deduplicated by content.
 */
package com.didiglobal.driver.nmodel.bffdata;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;

public class DZeroTakeRateTime extends NBaseResponse {

    @SerializedName("timesegs")
    public ArrayList<TimeSegment> timesegs;

    public static class TimeSegment {
        @SerializedName("start")
        public String start;
        @SerializedName("end")
        public String end;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof TimeSegment)) {
                return false;
            }

            TimeSegment item = (TimeSegment) obj;

            // Both ends must be non-null and equal exactly (case-sensitive); a segment with a null
            // start or end equals only itself.
            if (this.start != null && this.start.equals(item.start)
                    && this.end != null && this.end.equals(item.end)) {

                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Nulls hash as 0, which stays consistent with equals: equal segments have non-null,
            // equal strings and therefore the same hash.
            int result = start != null ? start.hashCode() : 0;
            return 31 * result + (end != null ? end.hashCode() : 0);
        }
    }
}
