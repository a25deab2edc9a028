/*
 * Singleton factory that maps the three task id constants to new pop task objects, passing the id
 * into each task's constructor.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr;

public final class TaskFactory {
    public static final int TASK_ID_API = 100;
    public static final int TASK_ID_BOLETO = 300;
    public static final int TASK_ID_FIN_SYS = 200;
    public static final TaskFactory INSTANCE = new TaskFactory();

    private TaskFactory() {
    }

    /**
     * A new task is built on each call, so two calls with the same id give two separate objects.
     */
    public final PopTask<?> create(int taskId) {
        switch (taskId) {
            case TASK_ID_API:
                return new PopUpApiTask(taskId);
            case TASK_ID_FIN_SYS:
                return new FinSysPopTask(taskId);
            case TASK_ID_BOLETO:
                return new BoletoPopTask(taskId);
            // Any other id, for example 400, yields null, so callers must check the result before
            // using it.
            default:
                return null;
        }
    }
}
