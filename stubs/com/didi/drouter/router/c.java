// Stand-in for DRouter, the maker's page and service router (served by no registry): a handler that a route opens.
package com.didi.drouter.router;

public interface c {
    void handle(i request, j result);
}
