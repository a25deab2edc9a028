/*
 * Selects the boxed result type and zero default of NumberTypeAdapter.
 */
package com.garvidor.didi.tnet.bff.gsonadapter;

public enum NumberType {
    NUMBER_TYPE_INT,
    NUMBER_TYPE_LONG,
    NUMBER_TYPE_FLOAT,
    NUMBER_TYPE_DOUBLE
}
