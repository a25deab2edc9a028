package com.didiglobal.driver.guide.manager;

/**
 * Whether one of the driver app's guides is on screen. A screen that takes the whole page (the
 * order page) hides the tips; a guide that shows marks itself.
 */
public final class GuideManager {

    private static final GuideManager INSTANCE = new GuideManager();

    private volatile boolean guideShowing;

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void setGuideState(boolean showing) {
        guideShowing = showing;
    }

    public boolean isGuideShowing() {
        return guideShowing;
    }

    public void hideTips() {
        guideShowing = false;
    }
}
