/*
 * Fetches component data for one builder's scene and actions, builds a queue of dialog models on
 * an io thread and shows the first dialog on the main thread. showIn asks DialogHostProxy for
 * data. onSuccess maps the response through buildQueue, where parseDialogList decodes each
 * matching action's list and runs every entry through the builder's filters. showQueue then shows
 * the first buildable dialog and hands it the rest of the queue. The cancelled flag and the
 * composite disposable are shared state that stop this work, and the activity is held only weakly.
 */
package com.didiglobal.driver.core.support.util.dialog;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.core.support.util.dialog.c.Filter;
import com.didiglobal.driver.core.support.util.dialog.c.FilterCallback;
import com.didiglobal.driver.core.support.util.dialog.model.ComponentModel;
import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.didiglobal.driver.core.support.util.dialog.e.DialogHostProxy;
import com.didiglobal.driver.core.support.util.dialog.e.ResultCallback;
import com.didiglobal.driver.core.support.util.dialog.a.DialogShower;
import com.didiglobal.driver.core.support.util.dialog.ui.DriverDialog;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

final class DialogShowTask implements DialogShower {

    private final DialogBuilderImpl builder;

    private final Handler handler;

    /**
     * Written on the caller's thread and read from the data callback and the io thread, hence
     * volatile; once set it is never reset.
     */
    private volatile boolean cancelled;

    /**
     * Holds the Rx subscriptions for the current showIn call; showIn disposes it and creates a new
     * one, which drops work still pending from an earlier call.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;

    DialogShowTask(DialogBuilderImpl builder) {
        this.builder = builder;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void show() {
        // Stops the task, because the data callback, buildQueue and showQueue all check this flag;
        // it also removes any messages posted to the main-thread handler.
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showIn(FragmentActivity activity) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (disposable == null) {
            disposable = new io.reactivex.disposables.CompositeDisposable();
        }
        if (builder.actions.isEmpty()) {
            return;
        }
        final WeakReference<FragmentActivity> reference = new WeakReference<>(activity);
        DialogHostProxy.getInstance().requestPermissions(builder.type, builder.actions, new ResultCallback<ComponentModel>() {
            @Override
            public void onSuccess(String reason, ComponentModel data) {
                if (cancelled) {
                    return;
                }
                if (data == null) {
                    return;
                }
                final JsonObject componentInfo = data.componentInfo;
                if (componentInfo == null) {
                    return;
                }
                // buildQueue can block for up to three seconds per entry while the filters run, so
                // it runs on the io scheduler; only showQueue returns to the main thread.
                Disposable disposable = Observable.just(data)
                        .map(new Function<ComponentModel, Queue<DialogModel>>() {
                            @Override
                            public Queue<DialogModel> apply(ComponentModel model) throws Exception {
                                return buildQueue(reference, componentInfo);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Queue<DialogModel>>() {
                            @Override
                            public void accept(Queue<DialogModel> dialogModels) throws Exception {
                                showQueue(reference, dialogModels);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // errors are ignored
                            }
                        });
                // The subscription joins whichever composite is current when the callback runs, so
                // a later showIn disposes it.
                if (DialogShowTask.this.disposable != null && !DialogShowTask.this.disposable.isDisposed()) {
                    DialogShowTask.this.disposable.add(disposable);
                }
            }

            @Override
            public void onError(String reason, int code, String msg) {

            }
        });
    }

    /**
     * Returns null when no key matched, the task was cancelled or the activity is gone; otherwise
     * it returns a queue, which is empty if every entry failed to build. Dialogs follow the order
     * of the response's keys, not the order of builder.actions.
     */
    private Queue<DialogModel> buildQueue(WeakReference<FragmentActivity> reference, JsonObject info) {
        List<DialogListInfo> dialogList = new ArrayList<>();
        List<String> actions = builder.actions;
        if (!actions.isEmpty()) {
            Set<String> keys = info.keySet();
            for (String action : keys) {
                if (!actions.contains(action)) {
                    continue;
                }
                dialogList.addAll(parseDialogList(action, info.getAsJsonObject(action)));
            }
        }
        FragmentActivity activity = reference.get();
        if (dialogList.isEmpty() || cancelled || DialogUtils.isActivityGone(activity)) {
            return null;
        }
        Queue<DialogModel> queue = new LinkedList<>();
        List<DialogModel> models = DialogModelBuilder.buildModels(activity.getApplicationContext(), dialogList);
        if (!models.isEmpty()) {
            queue.addAll(models);
        }
        return queue;
    }

    /**
     * A missing list field, an unparsable list or an empty list gives an empty result. Each
     * decoded entry is tagged with the action key it came from and is kept only if the filter
     * chain leaves it on the stack.
     */
    private List<DialogListInfo> parseDialogList(String type, JsonObject info) {
        List<DialogListInfo> dialogList = new ArrayList<>();
        if (info == null) {
            return dialogList;
        }
        if(info.has("list")){
            List<DialogListInfo> models = DialogUtils.fromJsonList(info.get("list").toString(), DialogListInfo.class);
            if (models.isEmpty()) {
                return dialogList;
            }
            for (DialogListInfo model : models) {
                if (model == null) {
                    continue;
                }
                model.mActionType = type;
                List<Filter> interceptors = builder.interceptors;
                DialogListInfo queueInfo = model;
                if (!interceptors.isEmpty()) {
                    // The latch holds one count per filter. A filter that passes counts down once,
                    // and a filter that blocks releases all counts. Example with one PopupFilter
                    // that passes synchronously: the count is 1, the entry is pushed past the last
                    // filter, then countDown reaches 0 and the entry is popped.
                    ForceCountDownLatch countDownLatch = new ForceCountDownLatch(interceptors.size());
                    try {
                        Stack<DialogListInfo> stack = new Stack<>();
                        runInterceptors(0, countDownLatch, model, stack);
                        // wait up to 3 seconds for the filter chain to finish
                        countDownLatch.await(3, TimeUnit.SECONDS);
                        // A blocked entry leaves the stack empty, because it was cleared before
                        // that filter ran. If the chain never calls back, await times out, its
                        // result is ignored and the empty stack drops the entry.
                        if (!stack.isEmpty()) {
                            queueInfo = stack.pop();
                        } else {
                            queueInfo = null;
                        }
                    } catch (Throwable ex) {
                        queueInfo = null;
                        DialogTracker.trackParseError(ex.getMessage(), "intercept");
                    }
                }
                if (queueInfo != null) {
                    dialogList.add(queueInfo);
                }
            }
        }
        return dialogList;
    }

    /**
     * Applies the filter at index and passes the entry returned by onPass, which may be a
     * replacement, to the next filter; past the last filter the final entry is pushed. Clearing
     * the stack before each filter means only an entry that passed every filter remains.
     */
    private void runInterceptors(final int index, final ForceCountDownLatch latch, final DialogListInfo info, final Stack<DialogListInfo> stack) {
        List<Filter> interceptors = builder.interceptors;
        if (index >= interceptors.size()) {
            stack.push(info);
            return;
        }
        stack.clear();
        interceptors.get(index).filter(info, new FilterCallback() {
            @Override
            public void onPass(DialogListInfo info) {
                runInterceptors(index + 1, latch, info, stack);
                // For synchronous filters, counting down after the recursive call means the latch
                // reaches zero only after the deeper filters have run.
                latch.countDown();
            }

            @Override
            public void onBlock() {
                latch.releaseAll();
            }
        });
    }

    private void showQueue(WeakReference<FragmentActivity> reference, Queue<DialogModel> queue) {
        final FragmentActivity activity = reference.get();
        if (queue == null || queue.isEmpty()) {
            return;
        }
        if (cancelled || DialogUtils.isActivityGone(activity)) {
            return;
        }
        // pollDialog consumes models from the front until one builds a dialog, and that dialog
        // receives the remainder of the queue.
        final DriverDialog dialog = DialogUtils.pollDialog(queue);
        if (dialog == null) {
            return;
        }
        dialog.setDialogQueue(queue);
        dialog.show(activity.getSupportFragmentManager(), dialog.getDialogTag());
    }
}
