/*
 * Raises a full-screen, call-category notification with vibration and a voice tip for a broadcast
 * order while the app is in the background, and tears all of it down again.
 * startBroadOrderNotification re-checks the cached order after a delay, posts the notification,
 * hands the order to BroadOrderDisplayManager, starts the alert and schedules a timeout;
 * startServingNotification posts a simpler fixed 15 s variant. Both use the channel
 * "NEW_RIDE_COMING", notification id 20001 and one Handler, so cancelBroadOrderNotification, which
 * each start calls first, clears pending callbacks, the notification, TTS and vibration for either
 * kind.
 */
package com.didiglobal.biz.broadorder.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.biz.broadorder.BroadOrderDisplayManager;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.OmegaTracker;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.util.TextUtil;

public class BroadOrderNotifier {

    /**
     * Set by the TTS onStart callback, reset to -1 by onEnd, and passed to TtsManager.stop on
     * cancel; being static, one value is shared across the process.
     */
    private static int ttsCallbackId = -1;

    /**
     * The deferred post and every timeout cleanup run on this Handler, which lets
     * cancelBroadOrderNotification drop them all with one removeCallbacksAndMessages(null).
     */
    private Handler handler;
    /**
     * Fetched lazily in startAlert and nulled on cancel, so each alert fetches it again.
     */
    private Vibrator vibrator;

    private BroadOrderNotifier() {
        // new Handler() binds to the Looper of the thread that first loads InstanceHolder, so the
        // first getInstance call must come from a thread with a Looper; every posted callback then
        // runs on that thread.
        handler = new Handler();

        createNotificationChannel();
    }

    /**
     * Holder idiom: the instance is built on first access to InstanceHolder, and JVM class
     * initialisation runs the constructor only once.
     */
    public static BroadOrderNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        static final BroadOrderNotifier INSTANCE = new BroadOrderNotifier();
    }

    /**
     * Returns false only when the app is in the background and the cached object is a BroadOrder.
     * An OrderCancelled, OrderStrived or StriveOrderResult also cancels whatever alert is showing,
     * so a taken or withdrawn order leaves no stale notification; null or any other type just
     * blocks.
     */
    private boolean shouldInterruptNotification(Object baseOrder) {
        if (AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
            DriverLogger.getInstance().logAndTrack(
                    "NotificationUtil interruptBroadNotification interrupt app is foreground");
            return true;
        }
        if (null == baseOrder) {
            return true;
        } else if (baseOrder instanceof OrderCancelled
                || baseOrder instanceof OrderStrived
                || baseOrder instanceof StriveOrderResult) {
            cancelBroadOrderNotification();
            return true;
        } else if (!(baseOrder instanceof BroadOrder)) {
            return true;
        }
        return false;
    }

    /**
     * Registers a high-importance channel with lights and a badge that may bypass Do Not Disturb
     * and is fully visible on the lock screen; below API 26 nothing is registered and the
     * builder's priority and category apply instead.
     */
    private static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        NotificationManager notificationManager =
                (NotificationManager) DriverApplication.getInstance().getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "New Ride Coming Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("NEW_RIDE_COMING", channelName,
                    importance);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns true once the post is scheduled, not once it is shown: the runnable may still stop
     * if the app comes to the foreground or the cached order changes during delayTime. The initial
     * cancel also removes any earlier scheduled post or timeout. The caller's intent object gains
     * the extra and package inside the runnable.
     */
    public boolean startBroadOrderNotification(long delayTime, Intent intent) {
        this.cancelBroadOrderNotification();
        Object baseOrder = BroadOrderCache.getBaseOrderModel();
        if (this.shouldInterruptNotification(baseOrder)) {
            DriverLogger.getInstance().logAndTrack(
                    "NotificationUtil startBroadOrderNotification interrupt return false");
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read again instead of reusing the outer value, because the cache may be cleared
                // or replaced while the delay runs.
                Object baseOrder = BroadOrderCache.getBaseOrderModel();
                if (shouldInterruptNotification(baseOrder)) {
                    DriverLogger.getInstance().logAndTrack(
                            "NotificationUtil startBroadOrderNotification runnable interrupt return");
                    return;
                }

                // The cast holds because shouldInterruptNotification returns false only for a
                // BroadOrder.
                BroadOrder bOrder = (BroadOrder) baseOrder;
                bOrder.isAsyncNotify = true;

                // Detail line: pickup ("Mall", "1 Main St") and destination ("Park", "2 Oak Rd")
                // give "Mall 1 Main St (Park 2 Oak Rd)"; with a blank pickup it is "Park 2 Oak Rd"
                // without brackets, and a location with either part blank is dropped.
                StringBuilder depSB = new StringBuilder("");
                Pair<String, String> from = bOrder.getPickupLocation();
                if (null != from && !TextUtil.isBlank(from.first)
                        && !TextUtil.isBlank(from.second)) {
                    depSB.append(from.first);
                    depSB.append(" ");
                    depSB.append(from.second);
                }
                Pair<String, String> to = bOrder.getDestinationLocation();
                if (null != to && !TextUtil.isBlank(to.first)
                        && !TextUtil.isBlank(to.second)) {
                    boolean empty = depSB.length() == 0;
                    if (!empty) {
                        depSB.append(" (");
                    }
                    depSB.append(to.first);
                    depSB.append(" ");
                    depSB.append(to.second);
                    if (!empty) {
                        depSB.append(")");
                    }
                }
                // Seconds to milliseconds: a wait time of 15 gives 15000, used both as the
                // notification's timeout and as the delay of the cleanup runnable below, so the
                // two expire together.
                long remainingTime = bOrder.getWaitTime() * 1000;

                SpannableStringBuilder detail = new SpannableStringBuilder(depSB.toString());
                // An empty detail line gets no colour span.
                if (depSB.toString().length() > 0) {
                    detail.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(DriverApplication.getInstance(),
                                    R.color.driver_color_common_main_fourth)), 0,
                            depSB.toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String text = TextUtil.getStringFrom(R.string.driver_sdk_notification_new_order_short);
                SpannableStringBuilder title = new SpannableStringBuilder(text);
                title.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // With dip set to true the size is 20 density-independent pixels, not raw pixels.
                title.setSpan(new AbsoluteSizeSpan(20, true), 0, text.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Registers the channel again before each post so the builder's channel id names
                // an existing channel.
                ensureNotificationChannel();

                Context context = DriverApplication.getInstance().getApplication();
                NotificationManager notificationManager =
                        (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder bad = new NotificationCompat.Builder(context,
                        "NEW_RIDE_COMING");

                //确保从通知跳转才会有这个key
                intent.putExtra("from_notification", true);

                //防止通过隐式意图拉起界面
                intent.setPackage(context.getPackageName());

                // Uptime cast to int gives a fresh request code per post, so FLAG_UPDATE_CURRENT
                // does not overwrite the PendingIntent of an earlier alert; the cast may wrap to a
                // negative value, which request codes accept.
                int requestCode = (int) SystemClock.uptimeMillis();
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                // API 31 and later reject a PendingIntent without an explicit mutability flag, so
                // FLAG_IMMUTABLE is added only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flags = flags | PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pi = AssitHookUtil.getPendingIntent_Activity(context,
                        requestCode,
                        intent, flags);

                // Ongoing without auto-cancel keeps the alert until a cancel or the timeout
                // removes it; the full-screen intent with CATEGORY_CALL lets the system launch pi
                // as it would for an incoming call.
                bad
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory
                                .decodeResource(context.getResources(), R.drawable.ic_launcher_round))
                        .setTicker(text)
                        .setContentTitle(title)
                        .setContentText(detail)
                        .setChannelId("NEW_RIDE_COMING")
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setContentIntent(pi)
                        .setFullScreenIntent(pi, true)
                        .setTimeoutAfter(remainingTime);

                // The fixed id 20001 is shared with startServingNotification and
                // cancelBroadOrderNotification, so a new post replaces whichever alert is showing
                // and one cancel removes it.
                bad.setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .setSummaryText(title));
                // Issue the notification
                notificationManager.notify(20001, bad.build());

                // Alongside the system notification, the order goes to BroadOrderDisplayManager
                // with the same intent; that manager's cancel() result is what
                // cancelBroadOrderNotification returns.
                OrderGrabModel orderGrabModel = new OrderGrabModel(bOrder, null);
                BroadOrderDisplayManager.getInstance().show(orderGrabModel, intent);

                startAlert();

                reportNotificationState(intent);

                //新状态通知触达
                OmegaTracker.trackOrderBannerShow(bOrder.mOid, bOrder.mPushToken);

                // Timeout path: if the wait time passes with no cancel, the cache is cleared, the
                // timeout reported and everything torn down. It sits on the shared handler, so an
                // earlier cancelBroadOrderNotification removes it and no timeout is reported for
                // an order already handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BroadOrderCache.clear();
                        OmegaEventReporter.reportBroadOrderTimeout(bOrder.mOid, bOrder.mPushToken);
                        AnalysisManager.getInstance().trackNotificationEvent(bOrder.mOid, "full_notification", 3);
                        cancelBroadOrderNotification();
                    }
                }, remainingTime);
            }
        }, delayTime);
        return true;
    }

    /**
     * Posts at once with no foreground or cache check and always returns true; unlike the order
     * alert it has no detail text, skips BroadOrderDisplayManager and state reporting, and times
     * out after a fixed 15 s.
     */
    public boolean startServingNotification(Intent intent) {
        this.cancelBroadOrderNotification();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text =
                        TextUtil.getStringFrom(R.string.driver_sdk_notification_new_order_short);
                SpannableStringBuilder title = new SpannableStringBuilder(text);
                title.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setSpan(new AbsoluteSizeSpan(20, true), 0, text.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ensureNotificationChannel();

                Context context = DriverApplication.getInstance().getApplication();
                NotificationManager notificationManager =
                        (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder bad = new NotificationCompat.Builder(context,
                        "NEW_RIDE_COMING");

                // Both the action and the flags are overwritten: setFlags leaves
                // FLAG_ACTIVITY_NEW_TASK as the only flag, discarding any the caller set.
                intent.setAction("didi.intent.action.order.serving");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                //确保从通知跳转才会有这个key
                intent.putExtra("from_notification", true);

                //防止通过隐式意图拉起界面
                intent.setPackage(context.getPackageName());

                int requestCode = (int) SystemClock.uptimeMillis();
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flags = flags | PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pi = AssitHookUtil.getPendingIntent_Activity(context,
                        requestCode,
                        intent, flags);

                bad
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory
                                .decodeResource(context.getResources(), R.drawable.ic_launcher_round))
                        .setTicker(text)
                        .setContentTitle(title)
                        .setChannelId("NEW_RIDE_COMING")
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setContentIntent(pi)
                        .setFullScreenIntent(pi, true)
                        .setTimeoutAfter(15 * 1000);

                bad.setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .setSummaryText(title));
                // Issue the notification
                notificationManager.notify(20001, bad.build());

                startAlert();

                DriverLogger.getInstance().logAndTrack(
                        "NotificationUtil startBroadOrderNotification runnable success");

                // Mirrors the notification's 15 s timeout on the shared handler, so a cancel
                // before then also removes this cleanup.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelBroadOrderNotification();
                    }
                }, 15 * 1000);
            }
        });
        return true;
    }

    /**
     * Vibration and the voice tip both keep going until cancelBroadOrderNotification stops them.
     */
    private void startAlert() {
        Context context = DriverApplication.getInstance().getApplication();

        if (null == vibrator) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Pattern {1000, 1200} with repeat index 0 means a 1000 ms pause then 1200 ms of
        // vibration, looping from the start every 2.2 s until cancel().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator
                    .vibrate(VibrationEffect.createWaveform(new long[]{1000, 1200}, 0));
        } else {
            vibrator
                    .vibrate(new long[]{1000, 1200}, 0);
        }

        //播放自定义的TTS
        TtsManager.cancelWithCallback(
                R.raw.driver_sdk_order_short_tip,
                Priority.ORDER, new PlayCallback() {
                    // While the tip plays ttsCallbackId holds its id, afterwards -1; that is what
                    // lets a cancel stop it.
                    @Override
                    public void onStart(int tipResId) {
                        ttsCallbackId = tipResId;
                    }

                    @Override
                    public void onEnd(int tipResId) {
                        ttsCallbackId = -1;
                    }
                });
    }

    static void ensureNotificationChannel() {
        createNotificationChannel();
    }

    static void reportNotificationState(Intent intent) {
        logNotificationState(intent);
    }

    /**
     * Reports whether notifications are enabled and the channel importance, which stays -1 below
     * API 26 where channels do not exist. The order id comes from the "report_oid" extra, so it is
     * null when the caller did not set it.
     */
    private static void logNotificationState(Intent intent) {
        Context context = DriverApplication.getInstance().getApplication();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManagerCompat notificationCompat =
                NotificationManagerCompat.from(context);

        int notificationImportance = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    notificationManager.getNotificationChannel("NEW_RIDE_COMING");
            notificationImportance = channel.getImportance();

            // Only the DEFAULT level is logged here; any other importance is visible only through
            // the reported value.
            if (channel.getImportance() == NotificationManager.IMPORTANCE_DEFAULT) {
                DriverLogger.getInstance().logAndTrack("New Ride Coming Notification " +
                        "IMPORTANCE_DEFAULT 未开启");
            }
        }

        boolean isNotifyEnable = notificationCompat.areNotificationsEnabled();

        String oid = intent.getStringExtra("report_oid");
        AnalysisManager.getInstance().trackNotificationState(oid, isNotifyEnable, notificationImportance);
    }

    /**
     * Returns just BroadOrderDisplayManager's cancel result; the handler, notification, TTS and
     * vibration are cleared whether it is true or false. Any exception is logged and swallowed, so
     * a failure part-way leaves the later steps undone, and the result is false if cancel() itself
     * threw.
     */
    public boolean cancelBroadOrderNotification() {
        boolean ret = false;
        try {
            ret = BroadOrderDisplayManager.getInstance().cancel();
            if (ret) {
                DriverLogger.getInstance().logAndTrack(
                        "NotificationUtil cancelBroadOrderNotification");
            }
            // 取消通知时释放所有handle，防止 cancelBroadOrder 在 postDelay 后再执行
            handler.removeCallbacksAndMessages(null);
            // Cancelling id 20001 removes either the order or the serving notification, since both
            // post under it.
            NotificationManager notificationManager =
                    (NotificationManager) DriverApplication.getInstance().getApplication()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(20001);

            //不论mqt是否取消成功，都要取消掉tts、震动
            TtsManager.stop(ttsCallbackId);
            // Nulling the reference makes startAlert fetch the service again next time.
            if (null != vibrator) {
                vibrator.cancel();
                vibrator = null;
            }
        } catch (Exception e) {
            DriverLogger.getInstance().logAndTrack(
                    "HomePageActivity---cancelBroadOrderNotification Exception!!! \n" + e.toString());
        }
        return ret;
    }

}
