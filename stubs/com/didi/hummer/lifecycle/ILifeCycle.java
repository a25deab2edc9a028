// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): a
// component told when its script object is created and destroyed.
package com.didi.hummer.lifecycle;

public interface ILifeCycle {
    void onCreate();

    void onDestroy();
}
