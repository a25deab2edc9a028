/*
 * Stand-in for a response of the maker's HTTP client (didihttp, not served): the request it
 * answers, its status code and body.
 */
package didihttp;

public final class Response {

    private final Request request;
    private final int code;
    private final byte[] body;

    public Response(Request request, int code, byte[] body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }

    public Request getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }
}
