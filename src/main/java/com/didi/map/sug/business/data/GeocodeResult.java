package com.didi.map.sug.business.data;

import java.io.Serializable;

/**
 * A place-search reply to a geocode request.
 */
public class GeocodeResult implements Serializable {
}
