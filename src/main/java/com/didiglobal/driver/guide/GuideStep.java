package com.didiglobal.driver.guide;

/**
 * One step of a guide session: what it highlights, the panel it shows, and its show and dismiss.
 */
public interface GuideStep {

    GuideBuilder getHighlightOptions();

    GuideContent getContent();

    void onShow();

    void onDismiss();
}
