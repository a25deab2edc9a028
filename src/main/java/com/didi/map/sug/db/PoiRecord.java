package com.didi.map.sug.db;

/** A stored common address: the place, kept as its JSON. */
public class PoiRecord {
    private String poiJson;

    public String getPoiJson() {
        return poiJson;
    }

    public void setPoiJson(String poiJson) {
        this.poiJson = poiJson;
    }
}
