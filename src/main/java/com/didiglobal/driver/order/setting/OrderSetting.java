/*
 * Keeps the driver's order-taking settings in one named key-value store, with a typed getter and
 * setter per key and a fixed default for each key. A few values are derived rather than stored as
 * given. Car levels are held as a comma-separated default list plus a chosen index and a joined
 * level string, and setDefCarLevel, setCarLevelIdx and syncCarLevel keep these three in step. The
 * async times are multiplied on read, the destination coordinates are stored as strings and parsed
 * back, and bill fees per order live in one JSON object string. resetAll writes a fixed set of
 * defaults and then calls clearAll.
 */
package com.didiglobal.driver.order.setting;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.storage.SharedPreferencesStorage;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderSetting {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce a single instance sharing one store.
     */
    private static OrderSetting instance;

    private final SharedPreferencesStorage store;

    private OrderSetting() {
        this.store = StorageFactory.create("setting_config");
    }

    public static synchronized OrderSetting getInstance() {
        if (instance == null) {
            instance = new OrderSetting();
        }
        return instance;
    }

    public void clearAll() {
        // Only calls apply on the store with a null callback; it removes no key by itself.
        this.store.apply((Storage.Callback) null);
    }

    public void setFlagSet(String flag) {
        // There is no matching call that writes false, so once set, a flag reads true until the
        // store itself drops the key.
        this.store.putBoolean(flag, true);
    }

    public boolean isFlagSet(String flag) {
        return this.store.getBoolean(flag, false);
    }

    public void setShowAutoGrab(int val) {
        this.store.putIntChained("flag_show_auto_grab", val);
    }

    public int getShowAutoGrab() {
        return this.store.getInt("flag_show_auto_grab", -1);
    }

    public void setMaxRegionNum(int maxRegionNum) {
        this.store.putIntChained("max_region_num", maxRegionNum);
    }

    public void setRideRegionStr(String region) {
        this.store.putStringChained("ride_region_str", region);
    }

    public String getRideRegionStr() {
        return this.store.getString("ride_region_str", "");
    }

    public void setOrderMode(int orderMode) {
        // only modes 1..3 are accepted
        if (orderMode > 0 && orderMode < 4) {
            this.store.putIntChained("order_mode", orderMode);
        }
    }

    public int getOrderMode() {
        return this.store.getInt("order_mode", 3);
    }

    public void setOrderAssignGrab(int enable) {
        this.store.putIntChained("order_assign_grab", enable);
    }

    public int getOrderAssignGrab() {
        return this.store.getInt("order_assign_grab", -1);
    }

    @Deprecated
    public void setAutoGrabFlag(int val) {
        this.store.putIntChained("auto_grab_flag", val);
    }

    @Deprecated
    public int getAutoGrabFlag() {
        return this.store.getInt("auto_grab_flag", 0);
    }

    public int getFemaleCarLabelSwitch() {
        return this.store.getInt("female_car_label_switch", 0);
    }

    public void setFemaleCarLabelSwitch(int val) {
        this.store.putIntChained("female_car_label_switch", val);
    }

    public int getOnlyFemalePassenger() {
        return this.store.getInt("only_female_passenger", 0);
    }

    public void setOnlyFemalePassenger(int val) {
        this.store.putIntChained("only_female_passenger", val);
    }


    public void setDestName(String name) {
        this.store.putStringChained("dest_name", name);
    }

    public String getDestName() {
        return this.store.getString("dest_name", "");
    }

    public void setDestAddress(String address) {
        this.store.putStringChained("dest_address", address);
    }

    public String getDestAddress() {
        return this.store.getString("dest_address", "");
    }

    public void setDestStartTime(long startTime) {
        this.store.putLongChained("dest_start_time", startTime);
    }

    public void setCompareDestStartTime(long startTime) {
        this.store.putLongChained("compare_dest_start_time", startTime);
    }

    public long getDestStartTime() {
        return this.store.getLong("dest_start_time", -1L);
    }

    public void setShowStartTime(int showStartTime) {
        this.store.putIntChained("show_start_time", showStartTime);
    }

    public int getShowStartTime() {
        return this.store.getInt("show_start_time", 0);
    }

    public void setDestLng(double lng) {
        // Stored through Double.toString so the full double precision survives the round trip
        // through a string value.
        this.store.putStringChained("dest_lng_d", Double.toString(lng));
    }

    public double getDestLng() {
        double destLng = 0.0f;
        try {
            // The default "0" parses to 0.0; a stored string that cannot be parsed is logged and
            // 0.0 is returned instead.
            destLng = Double.valueOf(this.store.getString("dest_lng_d", "0")).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return destLng;
    }

    public void setDestLat(double lat) {
        this.store.putStringChained("dest_lat_d", Double.toString(lat));
    }

    public double getDestLat() {
        double destLat = 0.0f;
        try {
            destLat = Double.valueOf(this.store.getString("dest_lat_d", "0")).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return destLat;
    }

    public void setDestTimesFlag(int times) {
        this.store.putIntChained("dest_times_flag", times);
    }

    public int getDestTimesFlag() {
        return this.store.getInt("dest_times_flag", 0);
    }

    public void setOrderShowAssign(int isShow) {
        this.store.putIntChained("order_show_assign", isShow);
    }

    public boolean isOrderShowAssign() {
        // When the key was never written this reads true, and only a stored value of exactly 1
        // counts as shown; this also holds for the two show-destination checks below.
        return this.store.getInt("order_show_assign", 1) == 1;
    }

    public void setOrderShowDest(int isShow) {
        this.store.putIntChained("order_show_dest", isShow);
    }

    public boolean isOrderShowDest() {
        return this.store.getInt("order_show_dest", 1) == 1;
    }

    public void setOrderCompetShowDest(int isShow) {
        this.store.putIntChained("order_compet_show_dest", isShow);
    }

    public boolean isOrderCompetShowDest() {
        return this.store.getInt("order_compet_show_dest", 1) == 1;
    }

    public int getDestMaxEditNum() {
        return this.store.getInt("dest_max_edit_num", 3);
    }

    public void setDestMaxEditNum(int destMaxEditNum) {
        this.store.putIntChained("dest_max_edit_num", destMaxEditNum);
    }

    public void setOrderSetSpFlag(int spRouteFlag) {
        this.store.putIntChained("order_set_sp_flag", spRouteFlag);
    }

    public int getOrderSetSpFlag() {
        return this.store.getInt("order_set_sp_flag", -1);
    }

    public void setOrderSetCarpoolText(String isCarpoolText) {
        this.store.putStringChained("order_set_carpool_text", isCarpoolText);
    }

    public String getOrderSetCarpoolText() {
        return this.store.getString("order_set_carpool_text", "");
    }

    public void setOrderSetCarpoolGuideUrl(String isCarpoolGuideUrl) {
        this.store.putStringChained("order_set_is_carpool_guide_url", isCarpoolGuideUrl);
    }

    public String getOrderSetCarpoolGuideUrl() {
        return this.store.getString("order_set_is_carpool_guide_url", "");
    }

    public String getOrderSetCarpoolGuideTip() {
        return this.store.getString("order_set_is_carpool_guide_tip", "");
    }

    public void setOrderSetCarpoolGuideTip(String isCarpoolGuideText) {
        this.store.putStringChained("order_set_is_carpool_guide_tip", isCarpoolGuideText);
    }

    public void setOrderSetShowSp(int isShowSp) {
        this.store.putIntChained("order_set_is_show_sp", isShowSp);
    }

    public boolean isOrderSetShowSp() {
        return this.store.getInt("order_set_is_show_sp", 0) == 1;
    }

    public void setAsyncFromTime(long from_time) {
        this.store.putLongChained("async_from_time", from_time);
    }

    public long getAsyncFromTime() {
        long time = this.store.getLong("async_from_time", 0L);
        // scaled by 1000 unless it is the -1 marker
        if (time != -1) {
            // For example, a stored 1700 reads back as 1700000, a missing key reads 0, and -1
            // comes back unchanged.
            time *= 1000;
        }
        return time;
    }

    public void setAsyncToTime(long to_time) {
        this.store.putLongChained("async_to_time", to_time);
    }

    public long getAsyncToTime() {
        long time = this.store.getLong("async_to_time", 0L);
        // scaled by 1000 unless it is the -1 marker
        if (time != -1) {
            time *= 1000;
        }
        return time;
    }

    public int getCarLevelIdx() {
        // Falls back to the last index of the default level list, or 0 when that list is missing,
        // so an unset index covers every level.
        return this.store.getInt("car_level_idx", getCarLevelMaxIdx());
    }

    public void setCarLevelIdx(int carLevelIdx) {
        // The joined string is computed from the current default list before either key is
        // written; for example, with defaults "A,B,C" and index 1, car_level becomes "A,B".
        String levelStr = buildCarLevelUpTo(carLevelIdx);
        this.store.putInt("car_level_idx", carLevelIdx);
        this.store.putString("car_level", levelStr);
    }

    public void setDefCarLevel(String level_str, String level_info) {
        // The old value must be read before it is overwritten so that the comparison below sees
        // the previous list.
        String oldCarLevelStr = getDefCarLevel();
        this.store.putStringChained("def_car_level", level_str);
        this.store.putStringChained("def_car_level_info", level_info);
        // A blank new list, or one that differs from the old one ignoring case, resets car_level
        // and car_level_idx to the full list; re-sending the same list keeps the driver's narrowed
        // choice.
        if (TextUtil.isBlank(level_str) || !level_str.equalsIgnoreCase(oldCarLevelStr)) {
            syncCarLevel();
        }
    }

    public String[] getCarLevelList() {
        String defCarLevelStr = getDefCarLevel();
        String[] levels = null;
        if (!TextUtil.isBlank(defCarLevelStr)) {
            // split drops trailing empty entries but keeps leading and inner ones: "A,B," gives
            // two entries, ",A" gives two with the first empty, and "," gives an empty array,
            // which is turned into null below.
            levels = defCarLevelStr.split(",");
            if (levels.length <= 0) {
                levels = null;
            }
        }
        return levels;
    }

    // joins the non-blank car levels whose index is at most carLevelIdx
    public String buildCarLevelUpTo(int carLevelIdx) {
        StringBuilder levelsStr = new StringBuilder();
        String[] carLevels = getCarLevelList();
        if (carLevels != null) {
            int i = 0;
            for (String carLevel : carLevels) {
                // i counts every entry, blank ones included, so the index refers to positions in
                // the raw list; for "A,,C" with index 2 the result is "A,C", and a negative index
                // yields an empty string.
                if (!TextUtil.isBlank(carLevel) && carLevelIdx >= i) {
                    if (levelsStr.toString().length() > 0) {
                        levelsStr.append(",");
                    }
                    levelsStr.append(carLevel);
                }
                i++;
            }
        }
        return levelsStr.toString();
    }

    public void setDestRemainingNum(int destRemainingNum) {
        this.store.putIntChained("DestRemainingNum", destRemainingNum);
    }

    public void saveDestRemainingNum(int destRemainingNum) {
        // This and persistDestRemainingNum write the same key as setDestRemainingNum but through
        // putInt rather than putIntChained; all three are read back by getDestRemainingNum, which
        // defaults to 3.
        this.store.putInt("DestRemainingNum", destRemainingNum);
    }

    public void persistDestRemainingNum(int destRemainingNum) {
        this.store.putInt("DestRemainingNum", destRemainingNum);
    }

    public int getDestRemainingNum() {
        return this.store.getInt("DestRemainingNum", 3);
    }

    public void setReceiveLevels(String val) {
        this.store.putStringChained("receiveLevels", val);
    }

    public String getReceiveLevels() {
        // Unlike most string getters here, the default is null rather than an empty string.
        return this.store.getString("receiveLevels", (String) null);
    }

    public void setReceiveLevelsType(int val) {
        this.store.putIntChained("receiveLevelsType", val);
    }

    public void setOrderDist(String orderDist) {
        this.store.putStringChained("order_dist", orderDist);
    }

    public String getOrderDist() {
        return this.store.getString("order_dist", "0");
    }

    public void setDistanceConf(String wrapper) {
        this.store.putStringChained("distance_conf", wrapper);
    }

    private void syncCarLevel() {
        // Writes the whole default list as car_level and its last index as car_level_idx; for
        // "A,B,C" that is "A,B,C" and 2, and for an empty default it is "" and 0.
        this.store.putStringChained("car_level", getDefCarLevel());
        this.store.putIntChained("car_level_idx", getCarLevelMaxIdx());
    }

    public String getDefCarLevel() {
        return this.store.getString("def_car_level", "");
    }

    private int getCarLevelMaxIdx() {
        String[] carLevels = getCarLevelList();
        // An empty array cannot reach this point because getCarLevelList turns it into null, so
        // the result is never negative.
        return carLevels == null ? 0 : carLevels.length - 1;
    }

    public void setOrderSetIsDirect(int isDirect) {
        this.store.putIntChained("order_set_is_direct", isDirect);
    }

    public int getOrderSetIsDirect() {
        return this.store.getInt("order_set_is_direct", 0);
    }

    public void setOrderSetShowDirect(int show) {
        this.store.putIntChained("order_set_show_direct", show);
    }

    public void setOrderSetShowListenMode(int show) {
        this.store.putIntChained("order_set_show_listen_mode", show);
    }

    public void setAllRideRegionList(List<Object> allRideRegionList) {
        this.store.putObjectChained("all_ride_region_list", allRideRegionList);
    }

    public void setShowDirectDetail(List<Object> showDirectDetail) {
        this.store.putObjectChained("show_direct_detail", showDirectDetail);
    }

    public void setDirectInfoUrl(String directInfoUrl) {
        this.store.putStringChained("direct_info_url", directInfoUrl);
    }

    public void setKeyShowInter(boolean isShow) {
        this.store.putBooleanChained("key_show_inter", isShow);
    }

    public boolean isKeyShowInter() {
        return this.store.getBoolean("key_show_inter", false);
    }

    public void setKeyListenInterCarpool(int isCarpool) {
        this.store.putIntChained("key_listen_inter_carpool", isCarpool);
    }

    public int getKeyListenInterCarpool() {
        return this.store.getInt("key_listen_inter_carpool", 0);
    }

    public void setListenInterRoute(ArrayList<NListenModeResponse.ListenRouteItem> lItem) {
        this.store.putObjectChained("key_listen_inter_route", lItem);
    }

    public ArrayList<NListenModeResponse.ListenRouteItem> getListenInterRoute() {
        return (ArrayList) this.store.getObject("key_listen_inter_route", null);
    }

    public void setRestrictSwitch(NListenModeResponse.RestrictSwitch restrictSwitch) {
        this.store.putObjectChained("key_restrict_switch", restrictSwitch);
    }

    public NListenModeResponse.RestrictSwitch getRestrictSwitch() {
        return (NListenModeResponse.RestrictSwitch) this.store.getObject("key_restrict_switch", null);
    }

    public ArrayList<String> getListenInterRouteIds() {
        ArrayList<NListenModeResponse.ListenRouteItem> routeItems = getListenInterRoute();
        // Returns null when nothing is stored, but an empty list when routes are stored and none
        // of them has a non-empty pair_route_id.
        if (routeItems == null) {
            return null;
        }
        ArrayList<String> rstId = new ArrayList<>();
        for (NListenModeResponse.ListenRouteItem item : routeItems) {
            if (!TextUtils.isEmpty(item.pair_route_id)) {
                rstId.add(item.pair_route_id);
            }
        }
        return rstId;
    }

    public int getDefaultGrabMode() {
        return this.store.getInt("default_grab_mode", -1);
    }

    public void setDefaultGrabMode(int mode) {
        this.store.putInt("default_grab_mode", mode);
    }

    public int getDefaultAutoGrabFlag() {
        return this.store.getInt("default_auto_grab_flag", -1);
    }

    public void setDefaultAutoGrabFlag(int flag) {
        this.store.putInt("default_auto_grab_flag", flag);
    }

    public void setShowListenDest(int show) {
        this.store.putIntChained("show_listen_dest", show);
    }

    public void setListenDestFlag(int enable) {
        this.store.putIntChained("listen_dest_flag", enable);
    }

    public int getListenDestFlag() {
        return this.store.getInt("listen_dest_flag", 1);
    }

    public void setShowListenAirportStation(int show) {
        this.store.putIntChained("show_listen_airport_station", show);
    }

    public void setListenAirportStationFlag(int enable) {
        this.store.putIntChained("listen_airport_station_flag", enable);
    }

    public int getListenAirportStationFlag() {
        return this.store.getInt("listen_airport_station_flag", 1);
    }

    public boolean hasSpecialCarLevel() {
        String[] list = getCarLevelList();
        if (list != null) {
            for (String item : list) {
                // The match is exact and case-sensitive, with no trimming, so an entry such as "
                // 1800" does not count.
                if ("1800".equals(item) || "1700".equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the receive levels offer the dm option, that is a special car level. */
    public boolean isReceiveDmSet() {
        return hasSpecialCarLevel();
    }

    public boolean shouldShowDm() {
        // Because show_dm defaults to 1, this is true for any list holding a special level until
        // show_dm is written with another value.
        return hasSpecialCarLevel() && getShowDm() == 1;
    }

    public void setShowDm(int showDm) {
        this.store.putInt("show_dm", showDm);
    }

    public int getShowDm() {
        return this.store.getInt("show_dm", 1);
    }

    public int getDefaultReceiveDm() {
        return this.store.getInt("default_receive_dm", 0);
    }

    public void setDefaultReceiveDm(int enable) {
        this.store.putInt("default_receive_dm", enable);
    }

    public void setHomeGovernmentDialog(int enable) {
        this.store.putInt("home_government_dialog", enable);
    }

    public int getHomeGovernmentDialog() {
        return this.store.getInt("home_government_dialog", 0);
    }

    public void putOrderBillFee(String orderId, double fee) {
        // A blank order id is ignored and nothing is written.
        if (!TextUtil.isBlank(orderId)) {
            Map<String, Double> allFeeMap = getOrderBillFeeMap();
            if (allFeeMap == null) {
                allFeeMap = new HashMap<>();
            }
            // An existing entry for the same order id is replaced, so each order keeps only its
            // latest fee.
            allFeeMap.put(orderId, fee);
            Set<Map.Entry<String, Double>> entries = allFeeMap.entrySet();
            Iterator<Map.Entry<String, Double>> iterator = entries.iterator();
            JSONObject json = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<String, Double> next = iterator.next();
                try {
                    // Any entry that JSONObject rejects is logged and left out, while the rest are
                    // still saved.
                    json.put(next.getKey(), (Object) next.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The whole map is rewritten as one JSON string on every call, for example
            // {"o1":12.5}.
            this.store.putString("order_bill_fee_map_from_h5", json.toString());
        }
    }

    public Map<String, Double> getOrderBillFeeMap() {
        JSONObject json;
        String orderBillFeeMapJSON = this.store.getString("order_bill_fee_map_from_h5", "");
        // The result stays null when nothing is stored or the string is not valid JSON; if a value
        // fails getDouble partway through, the entries read so far are returned.
        Map<String, Double> orderBillFeeMap = null;
        if (!TextUtil.isBlank(orderBillFeeMapJSON)) {
            try {
                json = new JSONObject(orderBillFeeMapJSON);
                orderBillFeeMap = new HashMap<>();
                JSONArray jsonArray = json.names();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String key = jsonArray.getString(i);
                        // For example, {"o1":12.5} gives a map with o1 mapped to 12.5.
                        orderBillFeeMap.put(key, Double.valueOf(json.getDouble(key)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orderBillFeeMap;
    }

    public void setCarLevelModeList(List carLevelModeList) {
        this.store.putObject("car_level_mode_list", carLevelModeList);
    }

    public NListenModeResponse.StrangeArrayList<NListenModeResponse.CarLevelModeItem> getCarLevelModeList() {
        return (NListenModeResponse.StrangeArrayList) this.store.getObject("car_level_mode_list", null);
    }

    public void resetAll() {
        setDestName((String) null);
        setDestAddress((String) null);
        setDestStartTime(-1);
        setCompareDestStartTime(-1);
        setShowStartTime(0);
        setDestLat(0.0d);
        setDestLng(0.0d);
        // With a null level list the resync inside setDefCarLevel may already run; the explicit
        // syncCarLevel after it makes sure car_level and its index match the now-empty default in
        // either case.
        setDefCarLevel((String) null, (String) null);
        syncCarLevel();
        setDistanceConf((String) null);
        setOrderDist(String.valueOf(0));
        setOrderAssignGrab(-1);
        // 3 passes the 1..3 check in setOrderMode, so this write is never dropped.
        setOrderMode(3);
        setAsyncFromTime(0);
        setAsyncToTime(0);
        setCarLevelModeList((List) null);
        // Runs last, after every reset value has been written above.
        clearAll();
    }
}
