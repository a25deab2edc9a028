// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the reply
// of a request as the page's script sees it: the HTTP status, the server's error and the data.
package com.didi.hummer.adapter.http;

public class HttpResponse {
    public int status;
    public Error error;
    public Object data;

    public static class Error {
        public int code;
        public String msg;

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
