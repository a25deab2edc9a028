/*
 * Immutable event value carrying a single pushed flag; two instances are equal exactly when their
 * flags match.
 */
package com.didiglobal.driver.home.component.earningnotice.event;

public final class PageEvent {

    private final boolean pushed;

    public PageEvent(boolean pushed) {
        this.pushed = pushed;
    }

    public final boolean getPushed() {
        return pushed;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once. Null, or any object that is not a PageEvent, fails
        // instanceof and returns false.
        if (this != other) {
            if (!(other instanceof PageEvent)) {
                return false;
            }

            PageEvent event = (PageEvent) other;
            if (this.pushed != event.pushed) {
                return false;
            }

        }

        return true;
    }

    @Override
    public int hashCode() {
        boolean value = this.pushed;

        // Yields 1 when pushed is true and 0 when it is false, which keeps it consistent with
        // equals.
        return value ? 1 : value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "EarningNoticePageEvent(pushed=" + this.pushed + ")";
    }
}
