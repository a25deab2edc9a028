/*
 * Exposes one shared instance whose isVisible reports true when a message is pending in the queue
 * manager, the greetings are shown, or the override flag is set. The checks run in that order and
 * stop at the first true, so later singletons are not queried then.
 */
package com.didiglobal.driver.component.cardviewnew;

import com.didiglobal.driver.base.mmsc.MessageQueueManager;
import com.didiglobal.driver.component.personalnew.GreetingsState;

public final class CardViewManager2 {

    public static final CardViewManager2 instance = new CardViewManager2();
    /**
     * Static, so the flag is kept per class, and setOverrideVisible through the single instance
     * changes it for all callers.
     */
    private static boolean overrideVisible = false;

    private CardViewManager2() {

    }

    public final void setOverrideVisible(boolean visible) {
        overrideVisible = visible;

    }

    public final boolean isVisible() {
        return MessageQueueManager.getInstance().hasPending()||
                GreetingsState.getInstance().isShown()||
                overrideVisible;
    }


}
