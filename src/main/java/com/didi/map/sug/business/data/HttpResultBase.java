package com.didi.map.sug.business.data;

import java.io.Serializable;

/**
 * A place-search reply that carries no data.
 */
public class HttpResultBase implements Serializable {
}
