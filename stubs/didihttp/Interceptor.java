/*
 * Stand-in for an interceptor of the maker's HTTP client (didihttp, not served): it sees each
 * request and hands it on along the chain.
 */
package didihttp;

import java.io.IOException;

public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
