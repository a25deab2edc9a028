package com.zaldanix.safemodesdk;

/**
 * A task the safe mode runs for its host (SafeModeManager.runTask), on the safe mode's own thread.
 */
public abstract class StrategyTask implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }
}
