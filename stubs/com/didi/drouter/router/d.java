// Stand-in for DRouter, the maker's page and service router (served by no registry): an interceptor
// that sees a request before its target and lets it go on with request.g().a().
package com.didi.drouter.router;

public interface d {
    void handle(i request);
}
