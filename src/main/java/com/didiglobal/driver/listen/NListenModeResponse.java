/*
 * Describes the listen-mode settings response as Gson reads it: each field is filled from the JSON
 * key in its @SerializedName, and the nested types carry destination, car-level, restriction-popup
 * and paired-route data. Fields with initial values such as 1 or -1 keep them when the key is
 * missing, because Gson creates the object through its no-argument constructor and only overwrites
 * keys present in the JSON. StrangeArrayList gives car-level switch lists an equality based only
 * on each item's open flag.
 */
package com.didiglobal.driver.listen;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class NListenModeResponse extends NBaseResponse {
    @SerializedName("show_listen_dest")
    public int mShowListenDest;
    /**
     * Starts at 1 rather than Java's 0, so a response without listen_dest_flag reads as 1.
     */
    @SerializedName("listen_dest_flag")
    public int mListenDestFlag = 1;//默认1
    /**
     * 听单是否显示机场车站
     */
    @SerializedName("listen_airport_station_flag")
    public int mShowListenAirportStationFlag = 1;//默认1

    @SerializedName("show_listen_airport_station")
    public int mShowListenAirportStation;
    
    @SerializedName("show_listen_mode")
    public int    show_listen_mode;

    @SerializedName("listen_mode")
    public int    mListenMode;

    @SerializedName("ride_region")
    public String mRideRegion;

    /**
     * Declared as List<Object>, so Gson fills it with generic maps, lists, strings, doubles or
     * booleans rather than a typed model.
     */
    @SerializedName("all_ride_region")
    public List<Object> mAllRideRegion;

    @SerializedName("show_dest")
    public int mShowDest;

    @SerializedName("show_inter")
    public boolean show_inter;

    @SerializedName("receive_level")
    public String mReceiveLevel;
    @SerializedName("receive_level_type")
    public int mReceiveLevelType;
    @SerializedName("receive_level_tips")
    public String mReceiveLevelTips;

    @SerializedName("car_level")
    public CarLevel mCarLevel;

    @SerializedName("show_carpool")
    public int mShowCarpool;

    @SerializedName("show_assign")
    public int mShowAssign;

    @SerializedName("show_auto_grab")
    public int mShowAutoGrab;

    @SerializedName("auto_grab_flag")
    public int mAutoGrabFlag;

    @SerializedName("grab_mode")
    public int mGrabMode;

    @SerializedName("carpool_guide_url")
    public String mCarpoolGuideUrl;

    @SerializedName("carpool_guide_tip")
    public String mCarpoolGuideTip;

    @SerializedName("book_stime")
    public long mBookStime;

    @SerializedName("book_etime")
    public long mBookEtime;

    @SerializedName("dest_max_edit_num")
    public int  mDestMaxEditNum;

    @SerializedName("dest_times_flag")
    public int  mDestTimesFlag;

    @SerializedName("addr_info")
    public AddrInfo mAddrInfo;

    @SerializedName("show_start_time")
    public int mShowStartTime;

    /**
     * Filled from ride_start_time despite its Java name.
     */
    @SerializedName("ride_start_time")
    public long mRegionStartTime;

    /**
     * sp_flag is read into this field. The explicit 0 matches Java's default, so a missing key and
     * a sent 0 look the same.
     */
    @SerializedName("sp_flag")
    public int mListenCarpoolMode = 0;

    @SerializedName("listen_distance")
    public String mListenDistance;

    @SerializedName("carpool_value_desc")
    public String mCarpoolValueDesc;

    @SerializedName("dest_remaining_num")
    public int dest_remaining_num;
    
    @SerializedName("is_direct")
    public int    is_direct;
    
    @SerializedName("direct_info_url")
    public String mDirectInfoUrl;
    
    @SerializedName("show_direct")
    public int    show_direct;

    @SerializedName("show_direct_detail")
    public List<Object> show_direct_detail;

    /**
     * 可接受的最大区域数
     */
    @SerializedName("max_region_num")
    public int mMaxRegionNum;

    /**
     * Starting at -1 lets callers tell a missing default_grab_mode from a sent 0. The same holds
     * for default_auto_grab_flag and default_receive_dm below.
     */
    @SerializedName("default_grab_mode")
    public int mDefaultGrabMode = -1;

    @SerializedName("default_auto_grab_flag")
    public int mDefaultAutoGrabFlag = -1;

    @SerializedName("last_alert")
    public String mLastAlert;

    @SerializedName("compet_show_dest")
    public int mCompetShowDest;

    /**
     * 只接载女乘客开关
     */
    @SerializedName("only_female_passenger")
    public int mOnlyFemalePassenger;

    /**
     * 车型权益开关
     */
    @SerializedName("level_mode_switch")
    public StrangeArrayList<CarLevelModeItem> mLevelModeSwitchList;

    /**
     * 是否显示女士专属车标展示开关
     */
    @SerializedName("female_car_label_switch")
    public int mShowFemaleCarLabelSwitch;

    /**
     * Kept as a raw string; nothing here parses it.
     */
    @SerializedName("distance_config")
    public String mDistanceConfig;
    
    @SerializedName("show_dm")
    public int show_dm;

    @SerializedName("default_receive_dm")
    public int default_receive_dm = -1;

    /**
     * restrict_switch  限制平台设置
     */
    @SerializedName("restrict_switch")
    public RestrictSwitch restrictSwitch;

    public class AddrInfo {
        @SerializedName("dest_name")
        public String mDestName;
        @SerializedName("dest_lat")
        public double mDestLat;
        @SerializedName("dest_lng")
        public double mDestLng;
        @SerializedName("dest_address")
        public String mDestAddress;
    }

    /**
     * Both values are plain strings, and level_info is not parsed into a structure here.
     */
    public class CarLevel {
        @SerializedName("default_level")
        public String mDefaultLevel;
        @SerializedName("level_info")
        public String mLevelInfo;
    }

    /**
     * Only mSwitch, read from the "open" key, takes part in StrangeArrayList equality. A
     * difference in level or text alone does not make two lists unequal.
     */
    public class CarLevelModeItem implements Serializable {
        @SerializedName("level")
        public int mLevel;

        @SerializedName("car_desc")
        public String mCarDesc;

        @SerializedName("switch_desc")
        public String mSwitchDesc;

        @SerializedName("open")
        public int mSwitch;
    }

    /**
     * 仅按顺序比较各项的 mSwitch，不比较列表长度
     */
    public static class StrangeArrayList<CarLevelModeItem> extends ArrayList<NListenModeResponse.CarLevelModeItem> {
        /**
         * For example, [open 1, open 0] equals [open 1, open 0, open 1], since the extra item is
         * never visited, but it does not equal [open 0, open 0].
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof List)) {
                return false;
            }
            // The class's type parameter is named CarLevelModeItem and hides the inner class of
            // that name, so the element type is written out in full here.
            ListIterator<NListenModeResponse.CarLevelModeItem> e1 = listIterator();
            ListIterator e2 = ((List) o).listIterator();
            while (e1.hasNext() && e2.hasNext()) {
                NListenModeResponse.CarLevelModeItem o1 = e1.next();
                // Every element of the other list must be a CarLevelModeItem; anything else makes
                // this cast throw ClassCastException.
                NListenModeResponse.CarLevelModeItem o2 = (NListenModeResponse.CarLevelModeItem) e2.next();
                if (o1.mSwitch != o2.mSwitch) {
                    return false;
                }
            }
            // Reached when all paired items matched, so an empty list on either side equals any
            // list of these items.
            return true;
        }
    }

    /**
     * The popup's title, description and button text are kept separately for turning the switch on
     * and for turning it off.
     */
    public class RestrictSwitch implements Serializable {
        /**
         * 限制平台设置，设置项名称
         */
        @SerializedName("switch_title")
        public String switch_title;
        /**
         * 限制平台设置开关状态
         */
        @SerializedName("switch_status")
        public int switch_status;

        @SerializedName("switch_name")
        public String switch_name;

        @SerializedName("help_link")
        public String help_link;

        @SerializedName("help_text")
        public String help_text;

        @SerializedName("pop_window_button_when_switch_on")
        public String pop_window_button_when_switch_on;
        @SerializedName("pop_window_desc_when_switch_on")
        public String pop_window_desc_when_switch_on;
        @SerializedName("pop_window_title_when_switch_on")
        public String pop_window_title_when_switch_on;

        @SerializedName("pop_window_button_when_switch_off")
        public String pop_window_button_when_switch_off;
        @SerializedName("pop_window_desc_when_switch_off")
        public String pop_window_desc_when_switch_off;
        @SerializedName("pop_window_title_when_switch_off")
        public String pop_window_title_when_switch_off;
    }

    public class ListenRouteItem implements Serializable {
        /**
         * 预约跑单上车区域ID
         */
        @SerializedName("from_region")
        public String from_region;
        /**
         * 预约跑单下车区域ID
         */
        @SerializedName("dst_region")
        public String dst_region;
        /**
         * 组合路线ID
         */
        @SerializedName("pair_route_id")
        public String pair_route_id;
        /**
         * 行程id
         */
        @SerializedName("route_id")
        public String route_id;
    }

    /**
     * Declared after the nested types; Gson matches by key, so the field's position does not
     * matter.
     */
    @SerializedName("listen_pair_routes")
    public ArrayList<ListenRouteItem> listen_pair_routes;
    @SerializedName("listen_inter_carpool")
    public int listen_inter_carpool;
}
