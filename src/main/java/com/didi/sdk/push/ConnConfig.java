package com.didi.sdk.push;

/**
 * The connection settings the push library is configured with, in its order: timeouts and
 * intervals in milliseconds or seconds, retry counts and switches.
 */
public final class ConnConfig {
    public int first = 10000;    // connect timeout, ms
    public int second = 10000;   // write timeout, ms
    public int third = 30000;    // read timeout, ms
    public int fourth = 60;      // heart beat interval, s
    public int fifth = 5;        // heart beat retry interval, s
    public int sixth = 3;        // heart beat retries
    public int seventh = 5;      // reconnect interval, s
    public int eighth = 10;      // reconnect retries
    public int ninth = 5000;     // write buffer check, ms
    public int tenth = 1;        // tls on
    public int eleventh = 0;     // debug off
    public int twelfth = 0;      // business type
    public int thirteenth = 1;   // ip stack: v4
    public int fourteenth = 0;   // route type
    public int fifteenth = 0;    // config version
    public int sixteenth = 0;    // multipoint off
    public int seventeenth = 0;  // flux message type
    public int eighteenth = 0;   // reserved

    public static ConnConfig defaultConfig() {
        return new ConnConfig();
    }
}
