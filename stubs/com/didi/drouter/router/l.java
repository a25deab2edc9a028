// Stand-in for DRouter, the maker's page and service router (served by no registry): told what a
// request came to; a_2 also hears the result of the activity that the request started.
package com.didi.drouter.router;

import android.content.Intent;

public interface l {
    void onResult(j result);

    abstract class a_2 implements l {
        @Override
        public void onResult(j result) {
        }

        public abstract void onActivityResult(int requestCode, Intent data);
    }
}
