/*
 * Keeps driver announcements in the announce table behind a content URI and reaches it only
 * through AsyncSqliteManager, so each public method returns before its database work has run and
 * results come back in callbacks. Loading and searching fill the shared lists latestAnnounces and
 * searchResults and then post a message to a main-thread handler, which passes those same lists to
 * every listener still reachable through its soft reference. readAnnounce turns rows back into
 * announce objects and keeps only rows of the current driver and of the four stored types.
 * Inserts, updates and deletes notify listeners through the same handler, while the unread count
 * lives in DriverPreferences and is announced with an EventBus post. Search and unread refresh
 * first queue a delete of rows pushed more than 30 days ago.
 */
package com.didiglobal.driver.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.util.FileUtil2;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager;
import com.didiglobal.driver.core.support.model.BaseAnnounce;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.EconomyAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.core.support.model.OrderAnnounce;
import com.didiglobal.driver.core.support.model.TextAnnounce;
import com.didiglobal.driver.base.mmsc.MessageQueueManager;
import com.didiglobal.driver.base.mmsc.QueueMessage;
import com.didiglobal.driver.core.stub.CoreStub;
import com.didiglobal.driver.home.component.message.mannager.MessageCenter;
import com.didiglobal.driver.home.component.message.model.AnnounceMessage;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.TextUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 司机数据库消息存取管理
 * 所有存取数据库操作都是异步
 * 消息内容变化 通过listener回调通知
 */
public class AnnounceStore {

    /**
     * Set by the constructor, so it is null until getInstance has run once; every query and write
     * in this class uses it.
     */
    private static Uri announceUri;

    private final Context context;
    private final int mode = 1;
    /**
     * Recounted from scratch by refreshUnreadCount each time a cursor arrives, then written to
     * preferences.
     */
    private int unreadCount = 0;

    final ArrayList<BaseAnnounce> allAnnounces = new ArrayList<>();
    final ArrayList<BaseAnnounce> cachedAnnounces = new ArrayList<>();
    /**
     * Filled by loadLatest and handed by reference to onLatestLoaded, so listeners see the store's
     * own list, which the next load clears and refills.
     */
    final ArrayList<BaseAnnounce> latestAnnounces = new ArrayList<>();
    /**
     * Filled by searchAnnounces and handed by reference to onSearchResults; a later search clears
     * it in place.
     */
    final ArrayList<BaseAnnounce> searchResults = new ArrayList<>();

    /**
     * Keyed by the listener's hashCode, so adding the same listener twice keeps one entry and two
     * listeners with equal hash codes replace each other. Soft references let a listener be
     * collected without removeListener, after which its entry is skipped.
     */
    private SparseArray<SoftReference<AnnounceListener>> listeners =
            new SparseArray<>();

    /**
     * Callbacks run on the main thread from the handler, and the list arguments are this store's
     * own fields rather than copies.
     */
    public interface AnnounceListener {

        /**
         * Sent after an insert, a broadcast data update, a single delete or a clear has completed.
         */
        void onAnnouncesChanged();

        void onLatestLoaded(ArrayList<BaseAnnounce> allAnnounces);

        void onSearchResults(ArrayList<BaseAnnounce> allAnnounces);
    }

    /**
     * Creates the single store on first call; synchronized so two threads cannot both build it.
     * The context passed on later calls is not used.
     */
    public static synchronized AnnounceStore getInstance(Context context) {
        if (instance == null) {
            instance = new AnnounceStore(context);
        }
        return instance;
    }

    private static AnnounceStore instance;

    private AnnounceStore(Context context) {
        // Holding the application context rather than the caller's keeps a short-lived context
        // from being held for the life of the singleton.
        this.context = context.getApplicationContext();

        String authority;
        // The authority must match the one DataProvider registers with the same country check, or
        // the resolver finds no provider for this URI.
        if (CountryUtils.isCountry("brazil")) {
            authority = "com.didi.gf.driver";
        } else {
            authority = DriverApplication.getInstance().getPackageName() + ".provider.DATA_PROVIDER";
        }
        announceUri = Uri
                .parse("content://" + authority + "/tbl_announce");
    }

    /**
     * The listener is held only softly, so the caller must keep its own strong reference for
     * callbacks to keep arriving.
     */
    public void addListener(AnnounceListener listener) {
        if (listener != null) {
            listeners.put(listener.hashCode(), new SoftReference<>(listener));
        }
    }

    public void removeListener(AnnounceListener listener) {
        if (listener != null) {
            listeners.remove(listener.hashCode());
        }
    }

    /**
     * Bound to the main looper, so listener callbacks and their reads of the shared lists run on
     * the main thread whatever thread sent the message. Message 1 means the table changed, 2 that
     * the latest list is ready, 3 that search results are ready.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final int m = listeners.size();
            for (int k = 0; k < m; k++) {
                SoftReference<AnnounceListener> reference = listeners.valueAt(k);
                if (reference != null) {
                    AnnounceListener listener = reference.get();
                    // An entry whose listener has been collected stays in the array and is just
                    // skipped.
                    if (listener != null) {
                        if (msg.what == 1) {
                            listener.onAnnouncesChanged();
                        } else if (msg.what == 2) {
                            listener.onLatestLoaded(latestAnnounces);
                        } else if (msg.what == 3) {
                            listener.onSearchResults(searchResults);
                        }
                    }
                }
            }
        }
    };

    /**
     * 加载最新的消息
     */
    public void loadLatest() {
        // An empty selection with newest push time first; the limit of 1000 rides on the end of
        // the sort order string.
        AsyncSqliteManager.getInstance(context).query(announceUri, null, "", null,
                "push_time DESC limit 1000", new AsyncSqliteManager.QueryCallback() {
                    @Override
                    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        latestAnnounces.clear();
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                BaseAnnounce announce = readAnnounce(cursor);
                                if (announce == null) {
                                    continue;
                                }

                                latestAnnounces.add(announce);
                                // The loop stops at the first row readAnnounce accepts, so
                                // latestAnnounces holds at most one announce: the newest row of
                                // the current driver with a type from 1 to 4. Rows of other
                                // drivers return null and are passed over.
                                if (latestAnnounces.size() >= 1) {
                                    break;
                                }
                            }
                            cursor.close();
                        }
                        // Sent even when no cursor came back, so listeners then receive an empty
                        // list.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onComplete() {
                        handler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * 搜索消息
     */
    public void searchAnnounces(String doQuery) {
        // The purge and the search are both queued through AsyncSqliteManager; which runs first
        // depends on how that manager orders its work.
        deleteExpired();
        // doQuery is used as the raw selection, so it must be a valid SQL where clause over the
        // announce columns; unlike loadLatest, every accepted row up to the 1000 cap is kept.
        AsyncSqliteManager.getInstance(context).query(
                announceUri,
                null,
                doQuery,
                null,
                "push_time DESC limit 1000",
                new AsyncSqliteManager.QueryCallback() {
                    @Override
                    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        searchResults.clear();
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                BaseAnnounce announce = readAnnounce(cursor);
                                if (announce == null) {
                                    continue;
                                }
                                searchResults.add(announce);
                            }
                            cursor.close();
                        }
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onComplete() {
                        handler.sendEmptyMessage(3);
                    }
                });
    }

    /**
     * 刷新未读消息数
     */
    public void refreshUnreadCount() {
        deleteExpired();
        AsyncSqliteManager.getInstance(context).query(
                announceUri,
                null,
                null,
                null,
                "push_time DESC limit 1000",
                new AsyncSqliteManager.QueryCallback() {
                    @Override
                    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        if (cursor != null) {
                            // The count is reset only when a cursor arrives, so a query that
                            // yields no cursor leaves the stored count and preferences unchanged.
                            unreadCount = 0;
                            while (cursor.moveToNext()) {
                                BaseAnnounce baseAnnounce = readAnnounce(cursor);
                                // Rows of other drivers or of unknown types read as null and are
                                // not counted, and only the newest 1000 rows are seen.
                                if (baseAnnounce != null && !baseAnnounce.isRead()) {
                                    unreadCount++;
                                }
                            }
                            cursor.close();

                            // The preference is written before the EventBus post so subscribers
                            // that read it see the new count.
                            DriverPreferences.getEditor().setUnreadMsgCount(unreadCount);

                            EventBus.getDefault().post(new CoreStub());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从数据库读取一条消息记录
     */
    private BaseAnnounce readAnnounce(Cursor cursor) {
        // Returns null for a null cursor, for a blank did or one that differs from the current
        // driver id (ignoring case), and for types other than 1 to 4.
        BaseAnnounce baseAnnounce = null;
        if (cursor == null) {
            return baseAnnounce;
        }
        String did = cursor.getString(cursor.getColumnIndex("did"));
        if (!TextUtil.isBlank(did) && did.equalsIgnoreCase(DriverPreferences.getEditor().getDriverId())) {
            int index = cursor.getInt(cursor.getColumnIndex("_id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String data = "";
            // data and extend_value are read only when the column is in the projection; otherwise
            // they stay empty strings.
            if (cursor.getColumnIndex("data") != -1) {
                data = cursor.getString(cursor.getColumnIndex("data"));
            }
            String extendValue = "";
            if (cursor.getColumnIndex("extend_value") != -1) {
                extendValue = cursor.getString(cursor.getColumnIndex("extend_value"));
            }
            // Type numbers match those written by insertAnnounce: 1 order, 2 text, 3 broadcast, 4
            // image.
            if (type == 1) {
                baseAnnounce = new OrderAnnounce(data);
            } else if (type == 2) {
                baseAnnounce = new TextAnnounce(data);
            } else if (type == 3) {
                baseAnnounce = new BroadcastAnnounce(data);
            } else if (type == 4) {
                baseAnnounce = new ImageAnnounce(data);
            }
            if (baseAnnounce != null) {
                baseAnnounce.setIndex(index);
                // read_flag maps to the played state and read to the read state; any value other
                // than 1 counts as false.
                baseAnnounce.setPlayed(cursor.getInt(cursor.getColumnIndex("read_flag")) == 1);
                if (cursor.getInt(cursor.getColumnIndex("read")) == 1) {
                    baseAnnounce.setRead(true);
                } else {
                    baseAnnounce.setRead(false);
                }
                baseAnnounce.setExtendValue(extendValue);
            }
        }

        return baseAnnounce;
    }


    /**
     * 获取数据库主键id
     */
    private int lastInsertId() {
        // The callback writes into this one-element array; whatever it holds when the method
        // reaches its return is what callers get, -1 if the query has not completed by then.
        final int[] result = {-1};
        try {
            // last_insert_rowid() is SQLite's id of the latest insert on the connection; projected
            // over the table it repeats on every row, and only the first row is read.
            AsyncSqliteManager.getInstance(context).query(announceUri, new String[]{"last_insert_rowid()"}, null, null,
                    null, new AsyncSqliteManager.QueryCallback() {

                        @Override
                        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                            if (cursor != null && cursor.moveToFirst()) {
                                result[0] = cursor.getInt(0);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * 写入一条消息记录
     */
    public int insertAnnounce(final BaseAnnounce baseAnnounce) {
        ContentValues cv = new ContentValues();
        // Maps the announce class to the type column; only text announces also store bc_type and
        // h5_txt.
        if (baseAnnounce instanceof OrderAnnounce) {
            cv.put("type", 1);
        } else if (baseAnnounce instanceof TextAnnounce) {
            cv.put("type", 2);
            cv.put("bc_type", baseAnnounce.getBcType());
            cv.put("h5_txt", baseAnnounce.getH5Text());
        } else if (baseAnnounce instanceof BroadcastAnnounce) {
            cv.put("type", 3);
        } else if (baseAnnounce instanceof ImageAnnounce) {
            cv.put("type", 4);
        } else if (baseAnnounce instanceof EconomyAnnounce) {
            // The new home sends the card through MessageCenter, the old one through the queue
            // with priority 10 and duration 5; the same split runs after a stored insert.
            if (HomeRevisionHelper.isNewHomeSelected()) {
                MessageCenter.getInstance().dispatchMessage(new AnnounceMessage(5, 300, baseAnnounce));
            } else {
                MessageQueueManager.getInstance().dispatch(new QueueMessage.Builder("card_normal").setPriority(10).setDuration(5).setType(0).setPayload(baseAnnounce).build());
            }
            return -1;
        } else {
            return -1;
        }

        cv.put("portal_type", baseAnnounce.getPortalType());
        cv.put("push_time", baseAnnounce.getPushTime());
        cv.put("expire_time", baseAnnounce.getExpireTime());
        cv.put("data", baseAnnounce.toJson2());
        // Stamping the current driver id is what lets readAnnounce return this row later, and only
        // for that driver.
        cv.put("did", DriverPreferences.getEditor().getDriverId());
        cv.put("read_flag", baseAnnounce.isPlayed() ? 1 : 0);
        cv.put("msg_id", baseAnnounce.getMsgId());
        // read is the inverse of isNeedShow: an announce that needs showing is stored unread as 0,
        // one that does not as 1.
        cv.put("read", baseAnnounce.isNeedShow() ? 0 : 1);
        cv.put("extend_value", baseAnnounce.getExtendValue());

        try {
            // The index, the unread counter, the card and listener notice all wait for this
            // callback, so none of them change until the row exists.
            AsyncSqliteManager.getInstance(context).insert(announceUri, cv, new AsyncSqliteManager
                    .InsertCallback() {
                @Override
                public void onInsertComplete(int token, Object cookie, Uri uri) {

                    Log.d("TAG", "token=" + token + "cookie=" + cookie + ",url=" + uri);
                    // The row id is known only here: the value returned below is read before the
                    // insert has run, so the announce takes its id now.
                    baseAnnounce.setIndex((int) ContentUris.parseId(uri));
                    DriverPreferences.getEditor().setReceiveNewAnnounce(true);
                    // The counter is bumped by one here instead of recounted; refreshUnreadCount
                    // later recomputes it from the table.
                    DriverPreferences.getEditor().setUnreadMsgCount(DriverPreferences.getEditor().getUnreadMsgCount() + 1);

                    if (HomeRevisionHelper.isNewHomeSelected()) {
                        MessageCenter.getInstance().dispatchMessage(new AnnounceMessage(
                                5, 300, baseAnnounce));
                    } else {
                        MessageQueueManager.getInstance().dispatch(new QueueMessage.Builder(
                                "card_normal").setPriority(10).setDuration(5).setType(0)
                                .setPayload(baseAnnounce).build());
                    }

                    EventBus.getDefault().post(new CoreStub());
                    notifyChanged();
                }

                @Override
                public void onComplete() {
                    Log.d("TAG", "onFailure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastInsertId();
    }

    //更新广播消息 只更新data
    public void updateBroadcastData(BroadcastAnnounce baseAnnounce) {
        // Rewrites only the data column of the row whose _id equals the announce's index, so that
        // index must hold the row id set by readAnnounce or the insert callback.
        try {
            ContentValues cv = new ContentValues();

            cv.put("data", baseAnnounce.toJson2());
            AsyncSqliteManager.getInstance(context).update(announceUri, cv,
                    "_id=" + baseAnnounce.getIndex(),
                    null, new AsyncSqliteManager.UpdateCallback() {
                        @Override
                        public void onUpdateComplete(int token, Object cookie, int result) {
                            notifyChanged();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将消息标记为已读
     */
    public void markRead(int messageId) {
        // Sets read to 1 without notifying listeners or touching the unread count; a later
        // refreshUnreadCount picks the change up.
        try {
            ContentValues cv = new ContentValues();
            cv.put("read", 1);
            AsyncSqliteManager.getInstance(context).update(announceUri, cv,
                    "_id=" + messageId, null, new
                            AsyncSqliteManager.UpdateCallback() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onUpdateComplete(int token, Object cookie, int result) {

                                }
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条消息
     */
    public void deleteById(int id) {
        // Listeners are notified once the delete completes, whether or not a row matched.
        try {
            AsyncSqliteManager.getInstance(context).delete(announceUri, "_id=" + id,
                    null, new AsyncSqliteManager.DeleteCallback() {
                        @Override
                        public void onDeleteComplete(int token, Object cookie, int result) {
                            notifyChanged();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除过期消息
     */
    private void deleteExpired() {
        try {
            // Thirty days in seconds is 30 × 24 × 3600 = 2,592,000, taken off NTP time, so
            // push_time must be stored in seconds for the cut to be right.
            long expire = TimeUtils.getNtpTimeSeconds() - 30 * 24 * 3600;
            // Runs without a callback, and any exception is ignored so the search or unread
            // refresh that called it still proceeds.
            AsyncSqliteManager.getInstance(context).delete(announceUri, "push_time < " + expire, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * 将消息标记为已播放
     */
    public void markFlagRead(BaseAnnounce baseAnnounce) {
        // Sets read_flag, the played state, by row id, with no callback and no listener notice.
        if (baseAnnounce == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("read_flag", 1);
        AsyncSqliteManager.getInstance(context).update(announceUri, cv, "_id=" +
                baseAnnounce.getIndex(), null, null);
    }

    private void notifyChanged() {
        // Message 1 makes the handler call onAnnouncesChanged on each live listener.
        handler.sendEmptyMessage(1);
    }

    /**
     * 清空消息
     */
    public void clearAll() {
        try {
            // An empty selection deletes the rows of every driver, not only the current one; the
            // announce folder under the storage dir is removed after listeners are told.
            AsyncSqliteManager.getInstance(context).delete(announceUri, "", null, new AsyncSqliteManager.DeleteCallback() {
                @Override
                public void onDeleteComplete(int token, Object cookie, int result) {
                    notifyChanged();
                    //删除消息的同时删除附件
                    FileUtil2.deleteFile(new File(StorageFactory.getStorageDir(), "announce"));
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
