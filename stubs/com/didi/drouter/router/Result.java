// Stand-in for DRouter, the maker's page and service router (served by no registry): the result of a request.
package com.didi.drouter.router;

public class Result extends j {
    private final i request;

    Result(i request) {
        this.request = request;
    }

    public i getRequest() {
        return request;
    }
}
