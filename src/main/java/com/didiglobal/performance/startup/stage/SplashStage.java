/*
 * TimedStage named splash that keeps the base start, end and checked duration.
 */
package com.didiglobal.performance.startup.stage;

public final class SplashStage extends TimedStage {
    @Override
    public String getStageName() {
        return "splash";
    }
}
