package com.didi.map.sug.business.data;

import java.io.Serializable;

/**
 * A place-search reply to a text search.
 */
public class QueryAddress implements Serializable {
}
