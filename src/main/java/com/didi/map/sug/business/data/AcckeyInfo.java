package com.didi.map.sug.business.data;

/**
 * The product and access key that a place-search request is made under.
 */
public class AcckeyInfo {
    public String productId = "";
    public String accKey = "";
}
