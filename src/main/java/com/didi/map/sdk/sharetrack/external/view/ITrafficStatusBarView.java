package com.didi.map.sdk.sharetrack.external.view;

/** The traffic status bar of a full-screen navigation skin, as the skin hands it out. */
public interface ITrafficStatusBarView extends NavPanel {
}
