/*
 * Holds main page start and end timestamps, which StartupTracker reads for the main_page_load
 * segment.
 */
package com.didiglobal.performance.startup.stage;

public final class MainPageStage extends TimedStage {

    private long mainPageStart;
    private long mainPageEnd;

    public final long getMainPageStart() {
        return mainPageStart;
    }

    public final void setMainPageStart(long mainPageStart) {
        this.mainPageStart = mainPageStart;
    }

    public final long getMainPageEnd() {
        return mainPageEnd;
    }

    public final void setMainPageEnd(long mainPageEnd) {
        this.mainPageEnd = mainPageEnd;
    }

    @Override
    public long getDuration() {
        // Raw difference without the base class checks; an unset start returns the end time
        // itself.
        return mainPageEnd - mainPageStart;
    }

    @Override
    public String getStageName() {
        return "MainPage";
    }
}
