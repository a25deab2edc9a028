// Stand-in for DRouter, the maker's page and service router (served by no registry): told what a request came to.
package com.didi.drouter.router;

public interface RouterCallback {
    void onResult(Result result);
}
