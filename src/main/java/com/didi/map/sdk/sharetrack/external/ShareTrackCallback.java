/*
 * Hands the share-track UI a navigator and views; implementers must supply setGoogleNavigator,
 * updateEtaEda and finish, while the other callbacks do nothing unless overridden.
 */
package com.didi.map.sdk.sharetrack.external;

import android.view.View;

public interface ShareTrackCallback {

    void setGoogleNavigator(ShareTrackNavigator navigator);

    default void setTelephoneView(View view){} //绑定电话按钮

    default void setBubbleView(View view){}

    default void setSafeToolView(View view){} //绑定安全按钮

    default void setNavBottomButtonView(View view){}

    /**
     * Abstract, so every implementer must handle ETA and EDA updates, which arrive as ints.
     */
    void updateEtaEda(int eta, int eda);

    default void broadOrderStateChange(boolean isSended, int hashCode){}

    void finish();
}
