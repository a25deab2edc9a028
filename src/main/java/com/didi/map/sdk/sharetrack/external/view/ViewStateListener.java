/*
 * NavCommonTopView calls this with the new stage each time its travel stage changes.
 */
package com.didi.map.sdk.sharetrack.external.view;

public interface ViewStateListener {
    void onViewStateChange(int state);
}
