package com.didiglobal.driver.sdk.zeus.model;

import java.io.Serializable;
import java.util.Map;

/** A route to open, with its extras. */
public class RouteModel implements Serializable {
    public String url;
    public Map<String, Object> params;
}
