package com.fenrano.navigation.base.ctx;

/**
 * The navigation options: what the view draws, how locations are filtered and how pass points are
 * handled. A listener hears of option changes by key.
 */
public interface INaviOptionExt {

    interface OptionChangedListener {
        void onChanged(String key, String value);
    }

    void setOptionChangedListener(OptionChangedListener listener);

    boolean isHawaiiUiRevision();

    boolean isFullNavMode();

    boolean isGuideLineEnable();

    boolean isMainRouteBubbleVisible();

    boolean isLaneHovGrayEnable();

    float getMainRouteLineWidth();

    int getVehicleZIndex();

    void setVehicleZIndex(int zIndex);

    /** 1 when the route passes pass points of an order, else 0. */
    int getPassNavMode();

    void setPassNavMode(int mode);

    /** Which location providers count: 1 GPS, 2 adds VDR, 3 adds Wi-Fi and network, 4 adds cell. */
    int getNaviLocLevel();

    void setNaviLocLevel(int level);

    /** The scene that routes are asked for in (9: an order's in-app navigation). */
    void setScene(int scene);

    /** The language of the guidance, by the route service's language id. */
    void setLanguage(int languageId);
}
