/*
 * Holds application launch timestamps: app start, end of application creation, and start and end
 * of main page creation. StartupTracker reads them for its init and main_page_create segments.
 */
package com.didiglobal.performance.startup.stage;

public final class ApplicationStage extends TimedStage {

    private long appStart;
    private long appCreateEnd;

    private long mainPageCreateStart;
    private long mainPageCreateEnd;

    public final long getAppStart() {
        return appStart;
    }

    public final void setAppStart(long appStart) {
        this.appStart = appStart;
    }

    public final long getAppCreateEnd() {
        return appCreateEnd;
    }

    public final void setAppCreateEnd(long appCreateEnd) {
        this.appCreateEnd = appCreateEnd;
    }

    public final void setMainPageCreateStart(long mainPageCreateStart) {
        this.mainPageCreateStart = mainPageCreateStart;
    }

    public final long getMainPageCreateEnd() {
        return mainPageCreateEnd;
    }

    public final void setMainPageCreateEnd(long mainPageCreateEnd) {
        this.mainPageCreateEnd = mainPageCreateEnd;
    }

    @Override
    public long getDuration() {
        // Overrides the checked base duration with a raw span from app start to the end of main
        // page creation; for example, 1000 to 1800 gives 800. Unset values give a wrong result and
        // nothing is logged.
        return mainPageCreateEnd - appStart;
    }

    @Override
    public String getStageName() {
        return "Application";
    }
}
