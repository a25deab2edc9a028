/*
 * Stand-in for a request of the maker's HTTP client (didihttp, not served): its url and method.
 */
package didihttp;

public final class Request {

    private final String url;
    private final String method;

    public Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }
}
