// Stand-in for DRouter, the maker's page and service router (served by no registry): told what a request came to.
package com.didi.drouter.router;

public interface RouterCallback {
    void onResult(Result result);

    /** A callback told the result of the activity that a request started for a result. */
    abstract class ActivityCallback implements RouterCallback {
        @Override
        public void onResult(Result result) {
        }

        public abstract void onActivityResult(int resultCode, android.content.Intent data);
    }
}
