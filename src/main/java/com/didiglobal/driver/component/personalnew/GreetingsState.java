/*
 * Process-wide holder of one flag telling whether the home greeting is on screen; the holder-class
 * instance is created on first access and set by PersonalView's animations.
 */
package com.didiglobal.driver.component.personalnew;

public class GreetingsState {
    private boolean shown;

    private GreetingsState() {
    }

    public static GreetingsState getInstance() {
        return GreetingsState.InstanceHolder.INSTANCE;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    private static class InstanceHolder {
       static GreetingsState INSTANCE = new GreetingsState();

    }
}
