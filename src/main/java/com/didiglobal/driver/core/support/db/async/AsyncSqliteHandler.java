package com.didiglobal.driver.core.support.db.async;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager.BaseCallback;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager.DeleteCallback;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager.InsertCallback;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager.QueryCallback;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager.UpdateCallback;

import java.lang.ref.WeakReference;

/**
 * Runs ContentResolver query, insert, update and delete calls off the calling thread and delivers
 * their results through callbacks. Each start method packs its arguments into a Request, puts the
 * caller's token in what and the operation in arg1, and posts the message to a WorkerHandler bound
 * to one HandlerThread looper shared by all instances. The worker performs the call, stores the
 * outcome in request.result and sends the same Request back to this handler. This handler's
 * handleMessage runs on the looper of the thread that created it and picks the typed callback or
 * onComplete.
 */
class AsyncSqliteHandler extends Handler {

    /**
     * The token for the message to start a query.
     */
    static final int EVENT_ARG_QUERY = 1;

    /**
     * The token for the message to start an insert.
     */
    static final int EVENT_ARG_INSERT = 2;

    /**
     * The token for the message to start an update.
     */
    static final int EVENT_ARG_UPDATE = 3;

    /**
     * The token for the message to start a deletion.
     */
    static final int EVENT_ARG_DELETE = 4;

    final WeakReference<ContentResolver> resolverRef;

    private Handler workerHandler;

    // Guarded by class
    private static Looper workerLooper;

    /**
     * The same object travels to the worker and back, so a result written on the worker thread is
     * read in handleMessage; fields an operation does not use stay null.
     */
    protected static final class Request {
        public Handler replyHandler;
        public Uri uri;
        public String[] projection;
        public String selection;
        public ContentValues values;
        public String[] selectionArgs;
        public String sortOrder;
        public Object result;
        public Object cookie;
        public BaseCallback callback;
    }

    /**
     * The resolver is held weakly, so this handler does not keep it alive.
     */
    public AsyncSqliteHandler(ContentResolver cr) {
        resolverRef = new WeakReference<>(cr);
        // Only the first instance starts the HandlerThread; getLooper blocks until that thread's
        // looper exists, so later instances reading it under the same lock always get a non-null
        // looper.
        synchronized (AsyncSqliteHandler.class) {
            if (workerLooper == null) {
                HandlerThread thread = new HandlerThread("AsyncSqliteHandler");
                thread.start();
                // Worker looper would not be null
                workerLooper = thread.getLooper();
            }
        }
        // Создаем рабочий хендлер и передаем ему рабочий лупер который в другом потоке
        workerHandler = createWorkerHandler(workerLooper);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialized.
     */
    protected Handler createWorkerHandler(Looper looper) {
        return new WorkerHandler(looper);
    }

    /**
     * 启动插入异步查询。
     */
    public final void startInsert(int token, Object cookie, Uri uri, ContentValues values, InsertCallback callback) {
        // Get the worker thread's wrapper for the message.
        Message msg = workerHandler.obtainMessage(token);
        // arg1 selects the operation on both threads, while the token in what is only carried
        // through to the callbacks.
        msg.arg1 = EVENT_ARG_INSERT;
        // Create the arguments
        Request request = new Request();
        // The reply goes to this handler, so callbacks run on this handler's thread rather than on
        // the worker.
        request.replyHandler = this;
        request.uri = uri;
        request.cookie = cookie;
        request.values = values;
        request.callback = callback;

        msg.obj = request;
        // Send the message.
        workerHandler.sendMessage(msg);
    }

    /**
     * 异步删除
     */
    public final void startDelete(int token, Object cookie, Uri uri, String selection, String[] selectionArgs, DeleteCallback callback) {
        // Get the worker thread's wrapper for the message.
        Message msg = workerHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_DELETE;
        // Create the arguments
        Request request = new Request();
        request.replyHandler = this;
        request.uri = uri;
        request.cookie = cookie;
        request.selection = selection;
        request.selectionArgs = selectionArgs;
        request.callback = callback;

        msg.obj = request;
        // Send the message.
        workerHandler.sendMessage(msg);
    }

    /**
     * Start an update asynchronous query.
     */
    public final void startUpdate(int token, Object cookie, Uri uri, ContentValues values, String selection, String[] selectionArgs, UpdateCallback callback) {
        // Get the worker thread's wrapper for the message.
        Message msg = workerHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_UPDATE;
        // Create the arguments
        Request request = new Request();
        request.replyHandler = this;
        request.uri = uri;
        request.cookie = cookie;
        request.values = values;
        request.selection = selection;
        request.selectionArgs = selectionArgs;
        request.callback = callback;

        msg.obj = request;
        // Send the message.
        workerHandler.sendMessage(msg);
    }

    /**
     * Start an asynchronous query.
     */
    public void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy, QueryCallback callback) {
        // Get the worker thread's wrapper for the message.
        Message msg = workerHandler.obtainMessage(token);
        // orderBy is stored as sortOrder and given to ContentResolver.query as the sort order.
        msg.arg1 = EVENT_ARG_QUERY;

        // Create the arguments
        Request request = new Request();
        request.replyHandler = this;
        request.uri = uri;
        request.projection = projection;
        request.selection = selection;
        request.selectionArgs = selectionArgs;
        request.sortOrder = orderBy;
        request.cookie = cookie;
        request.callback = callback;

        msg.obj = request;
        // Send the message.
        workerHandler.sendMessage(msg);
    }

    /**
     * Handle the result from the worker thread, and invoke its callback.
     */
    @Override
    public void handleMessage(Message msg) {
        // A message with no Request is ignored, so no callback fires for it.
        Request req = (Request) msg.obj;
        if (req == null) {
            return;
        }

        int token = msg.what;
        int event = msg.arg1;
        // pass token back to caller on each callback.
        switch (event) {
            case EVENT_ARG_QUERY:
                Cursor cursor = null;
                try {
                    // A null result means the worker's query threw or returned null; only
                    // onComplete runs then.
                    cursor = (req.result instanceof Cursor ? (Cursor) req.result : null);
                    // check the query result has completed in worker thread
                    if (cursor != null && req.callback != null) {
                        ((QueryCallback) req.callback).onQueryComplete(token, req.cookie, cursor);
                    } else if (req.callback != null) {
                        req.callback.onComplete();
                    }
                } catch (Exception e) {
                    DriverLogger.getInstance().v(e);
                } finally {
                    // The cursor is closed as soon as the callback returns, so a QueryCallback
                    // must read what it needs inside onQueryComplete and must not keep the cursor.
                    if (cursor != null && !cursor.isClosed())
                            cursor.close();
                }
                break;

            case EVENT_ARG_INSERT:
                if (req.callback != null) {
                    // A null Uri, from an insert that threw or returned null, leads to onComplete
                    // instead.
                    if (req.result != null) {
                        ((InsertCallback) req.callback).onInsertComplete(token, req.cookie, (Uri) req.result);
                    } else {
                        req.callback.onComplete();
                    }
                }
                break;

            case EVENT_ARG_UPDATE:
                if (req.callback != null) {
                    // The cast unboxes the Integer from update; a thrown update leaves result null
                    // and leads to onComplete, while zero matched rows still reaches
                    // onUpdateComplete with 0.
                    if (req.result != null && (int) req.result >= 0) {
                        ((UpdateCallback) req.callback).onUpdateComplete(token, req.cookie, (int) (req.result));
                    } else {
                        req.callback.onComplete();
                    }
                }
                break;

            case EVENT_ARG_DELETE:
                if (req.callback != null) {
                    // Same rule as update: a null or negative count falls back to onComplete.
                    if (req.result != null && (int) req.result >= 0) {
                        ((DeleteCallback) req.callback).onDeleteComplete(token, req.cookie, (int) (req.result));
                    } else {
                        req.callback.onComplete();
                    }
                }
                break;
        }
    }

    // Handler class instance of worker thread, which do the real
    // ContentResolver access operation.
    protected class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the resolver has been garbage-collected, the request is dropped without a reply,
            // so the caller gets no callback of any kind.
            ContentResolver resolver = resolverRef.get();
            if (resolver == null) {
                return;
            }

            Request request = (Request) msg.obj;
            int token = msg.what;
            int event = msg.arg1;

            switch (event) {
                case EVENT_ARG_QUERY:
                    Cursor cursor = null;
                    try {
                        cursor = resolver.query(request.uri, request.projection, request.selection, request.selectionArgs, request.sortOrder);
                        if (cursor != null) {
                            // Calling getCount makes the query run here on the worker thread
                            // instead of later on the reply thread.
                            cursor.getCount();
                        }
                    } catch (Exception e) {
                        DriverLogger.getInstance().e("AsyncSqliteHandler", "Exception thrown during handling EVENT_ARG_QUERY", e);
                        // A cursor opened before the failure is closed here, and result becomes
                        // null so the reply side calls onComplete.
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = null;
                    }
                    request.result = cursor;
                    break;

                case EVENT_ARG_INSERT:
                    try {
                        // If insert throws, result keeps its initial null.
                        request.result = resolver.insert(request.uri, request.values);
                    } catch (Exception e) {
                        DriverLogger.getInstance().e("AsyncSqliteHandler", "Exception thrown during handling EVENT_ARG_INSERT", e);
                    }
                    break;

                case EVENT_ARG_UPDATE:
                    try {
                        request.result = resolver.update(request.uri, request.values, request.selection, request.selectionArgs);
                    } catch (Exception e) {
                        DriverLogger.getInstance().e("AsyncSqliteHandler", "Exception thrown during handling EVENT_ARG_UPDATE", e);
                    }
                    break;
                case EVENT_ARG_DELETE:
                    try {
                        request.result = resolver.delete(request.uri, request.selection, request.selectionArgs);
                    } catch (Exception e) {
                        DriverLogger.getInstance().e("AsyncSqliteHandler", "Exception thrown during handling EVENT_ARG_DELETE", e);
                    }
                    break;
            }

            // Send the result to the main thread
            Message reply = request.replyHandler.obtainMessage(token);
            reply.obj = request;
            reply.arg1 = msg.arg1;
            reply.sendToTarget();
        }
    }

}
