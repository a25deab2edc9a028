package com.didi.map.sug.business.data;

import java.io.Serializable;

/**
 * A place from the place search: where it is, what it is called and how it was picked.
 */
public class POI implements Serializable {
    public String id;
    public String displayName;
    public String address;
    public String city;
    public double lat;
    public double lng;
    public int coType;
    public int fetchType;
    public int poiType;
    public String searchId;
    public long userSelectTime;
    public int countryId;
    public String countryCode;
    /** The second line shown under the name, and the place's rank in its result list. */
    public String subtitle;
    public int index;
}
