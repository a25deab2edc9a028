/*
 * Gson-mapped server response holding a home entry, a company entry and a list of common entries,
 * each with a base_info block of address fields. toPoi builds a POI from the home entry alone.
 */
package com.didi.map.sug.business.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCommonAddressResult implements Serializable {
    @SerializedName("common_poi")
    public ArrayList<PoiEntry> commonPoiList;
    @SerializedName("company_poi")
    public PoiEntry companyPoi;
    /**
     * Zero means success; CommonAddressApiImpl treats any other value as a failure.
     */
    @SerializedName("errno")
    public int errno;
    @SerializedName("home_poi")
    public PoiEntry homePoi;
    @SerializedName("lang")
    public String lang;
    @SerializedName("search_id")
    public String searchId;

    public class PoiEntry {
        @SerializedName("base_info")
        public BaseInfo baseInfo;

        public class BaseInfo {
            @SerializedName("address")
            public String address;
            @SerializedName("addressAll")
            public String addressAll;
            @SerializedName("city_id")
            public String cityID;
            @SerializedName("city_name")
            public String cityName;
            @SerializedName("coordinate_type")
            public String coordinateType;
            @SerializedName("displayname")
            public String displayName;
            @SerializedName("is_recommend_absorb")
            public int isRecommendAbsorb;
            @SerializedName("lat")
            public double latitude;
            @SerializedName("lng")
            public double logitude;
            @SerializedName("poi_id")
            public String poiID;
            @SerializedName("srctag")
            public String srcTag;
            @SerializedName("weight")
            public int weight;
        }
    }

    /**
     * Copies id, city ID (not city name), display name, address and coordinates from home_poi's
     * base info, and sets poiType to 259. With no home entry or no base info it returns a new POI
     * with those fields left at their defaults, so the result is never null.
     */
    public POI toPoi() {
        POI poi = new POI();
        PoiEntry poiEntry = this.homePoi;
        if (poiEntry != null && poiEntry.baseInfo != null) {
            poi.id = this.homePoi.baseInfo.poiID;
            poi.city = this.homePoi.baseInfo.cityID;
            poi.displayName = this.homePoi.baseInfo.displayName;
            poi.address = this.homePoi.baseInfo.address;
            poi.lat = this.homePoi.baseInfo.latitude;
            poi.lng = this.homePoi.baseInfo.logitude;
            poi.poiType = 259;
        }
        return poi;
    }
}
