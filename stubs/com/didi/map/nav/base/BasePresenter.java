package com.didi.map.nav.base;

/** Stand-in for the map settings library's MVP base (outside code that no registry serves): a part that is handed its peer. */
public interface BasePresenter<T> {
    void setPresenter(T presenter);
}
