/*
 * Exposes a process-wide singleton that forwards insert, delete, update and query to one
 * AsyncSqliteHandler. Each operation passes its event constant as the token and null as the
 * cookie. The file also defines the callback interfaces that handleMessage invokes. Results arrive
 * on the thread that first called getInstance, because the handler is created there and uses that
 * thread's looper.
 */
package com.didiglobal.driver.core.support.db.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 异步访问数据库
 */
public final class AsyncSqliteManager {

    private final AsyncSqliteHandler handler;

    private static AsyncSqliteManager instance;

    private AsyncSqliteManager(Context context) {
        handler = new AsyncSqliteHandler(context.getContentResolver());
    }

    /**
     * The Context is used only on the first call; later calls get the same instance and their
     * Context is ignored.
     */
    public static synchronized AsyncSqliteManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncSqliteManager(context);
        }
        return instance;
    }

    public void insert(Uri uri, ContentValues cv, InsertCallback callback) {
        handler.startInsert(AsyncSqliteHandler.EVENT_ARG_INSERT, null, uri, cv, callback);
    }

    public void delete(Uri del, String where, String[] args, DeleteCallback callback) {
        handler.startDelete(AsyncSqliteHandler.EVENT_ARG_DELETE, null, del, where, args, callback);
    }

    public void update(Uri uri, ContentValues values, String where, String[] selectionArgs, UpdateCallback callback) {
        handler.startUpdate(AsyncSqliteHandler.EVENT_ARG_UPDATE, null, uri, values, where, selectionArgs, callback);
    }

    public void query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy, QueryCallback callback) {
        handler.startQuery(AsyncSqliteHandler.EVENT_ARG_QUERY, null, uri, projection, selection, selectionArgs, orderBy, callback);
    }

    /**
     * onComplete is the fallback each operation gets when it has no usable result: a null cursor
     * or Uri, or a null or negative count.
     */
    public interface BaseCallback {
        void onComplete();
    }

    public interface QueryCallback extends BaseCallback {
        void onQueryComplete(int token, Object cookie, Cursor cursor);
    }

    public interface UpdateCallback extends BaseCallback {
        /**
         * result is the count from ContentResolver.update and is at least 0 whenever this is
         * called.
         */
        void onUpdateComplete(int token, Object cookie, int result);
    }

    public interface DeleteCallback extends BaseCallback {
        void onDeleteComplete(int token, Object cookie, int result);
    }

    public interface InsertCallback extends BaseCallback {
        /**
         * uri is the non-null value returned by ContentResolver.insert.
         */
        void onInsertComplete(int token, Object cookie, Uri uri);
    }
}
