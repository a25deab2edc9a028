package com.garvidor.didi.tnet;

/**
 * How the network adapter sends a Request: GET and simple GET put the parameters in the query
 * string, POST sends them as a form body.
 */
public enum RequestType {
    REQUEST_TYPE_GET,
    REQUEST_TYPE_POST,
    REQUEST_TYPE_SIMPLE_GET_DATA;

    public static RequestType getDefault() {
        return REQUEST_TYPE_GET;
    }
}
