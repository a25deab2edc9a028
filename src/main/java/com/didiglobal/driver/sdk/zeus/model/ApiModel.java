package com.didiglobal.driver.sdk.zeus.model;

import java.io.Serializable;
import java.util.Map;

/** A BFF call: the ability id and its params. */
public class ApiModel implements Serializable {
    public String abilityId;
    public Map<String, Object> params;
}
