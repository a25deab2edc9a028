/*
 * Turns announcement pushes into stored messages and spoken audio. Local broadcasts reach
 * announceReceiver, which decodes each push into an announce model, inserts it into AnnounceStore
 * and either speaks its text at once or downloads its voice file. A finished download saves the
 * bytes into the store and records the voice URL in pendingBroadcastId. When the store later
 * delivers its latest list to onLatestLoaded, the in-memory list is replaced and the pending voice
 * is played. Play state is keyed by voice URL in playIdToAnnounceId and playingBroadcastIds and
 * flips mIsPlaying through playCallback. The constructor registers both the receiver and the store
 * listener, so onDestroy2 must run to remove them.
 */
package com.didiglobal.driver.component.messageboxnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.common.mvp.CompositePresenter;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.driver.core.gsui.main.request.SimpleGetRequest;
import com.didiglobal.driver.core.support.model.BaseAnnounce;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.EconomyAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.core.support.model.OrderAnnounce;
import com.didiglobal.driver.core.support.model.TextAnnounce;
import com.didiglobal.driver.core.support.protobuf.PushMessageDispatcher;
import com.didiglobal.driver.database.AnnounceStore;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 消息盒子操作
 */
public class MessageBoxPresenter extends CompositePresenter<MessageBoxView> {

    /**
     * Used to unregister the receiver, for store deletes and mark-read, and for the mute and
     * playback checks before each play.
     */
    private Context context;

    /**
     * In-memory copy of the latest list from the store; it is also the lock object for the
     * play-state updates.
     */
    private ArrayList<BaseAnnounce> announces = new ArrayList<>();
    /**
     * Voice URL whose audio bytes have arrived but whose announce is not yet in the list; it is
     * cleared once that announce is played.
     */
    private String pendingBroadcastId = null;
    /**
     * Maps a TtsManager play id to the voice URL of the broadcast it plays; the voice URL serves
     * as the announce id throughout.
     */
    private SparseArray<String> playIdToAnnounceId = new SparseArray<>();
    /**
     * Voice URLs that have a play id and have not ended yet, so mIsPlaying can be restored after
     * the list is reloaded.
     */
    private HashSet<String> playingBroadcastIds = new HashSet<>();

    public MessageBoxPresenter(Context context) {
        super(context);
        this.context = context;
        registerAnnounceReceiver();
        registerAnnounceListener();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        unregisterAnnounceReceiver();
        unregisterAnnounceListener();
    }

    private void registerAnnounceReceiver() {
        // Three actions are registered, but onReceive has branches only for the announce and
        // order-delete actions, so the payment action is received and ignored.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(BaseApplication.getApplication());
        IntentFilter filter = new IntentFilter("msg_action_announce");
        filter.addAction("action_order_status_delete");
        filter.addAction("ACTION_GET_PAYMENT");
        bm.registerReceiver(announceReceiver, filter);
    }

    public void unregisterAnnounceReceiver() {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
        bm.unregisterReceiver(announceReceiver);
    }

    private void registerAnnounceListener() {
        AnnounceStore.getInstance(BaseApplication.getApplication()).addListener(announceListener);
    }

    private void unregisterAnnounceListener() {
        AnnounceStore.getInstance(BaseApplication.getApplication()).removeListener(announceListener);
    }

    /**
     * Plays at most one announce per pending id, because after the first match pendingBroadcastId
     * becomes null and equalsIgnoreCase(null) is false for every later item. If no broadcast
     * matches, the id stays pending and is retried on the next load.
     */
    private void playPendingBroadcast() {
        synchronized (announces) {
            if (announces.isEmpty() || pendingBroadcastId == null) {
                return;
            }
            for (BaseAnnounce foo : announces) {
                if (foo instanceof BroadcastAnnounce) {
                    BroadcastAnnounce ba = (BroadcastAnnounce) foo;
                    if (ba.getVoiceUrl().equalsIgnoreCase(pendingBroadcastId)) {
                        ArrayList<PlayData> list = new ArrayList<>();
                        // The stored voice bytes are queued as a single PlayData item.
                        list.add(new PlayData(ba.readVoiceData()));
                        playAnnounceAudio(ba, list, playCallback);
                        // The flag comes from playingBroadcastIds, which only gains the URL when
                        // every playback check passed and TtsManager returned a play id of zero or
                        // more.
                        ba.mIsPlaying = playingBroadcastIds.contains(ba.getVoiceUrl());
                        pendingBroadcastId = null;
                    }
                }
            }
        }
    }

    private AnnounceStore.AnnounceListener announceListener = new AnnounceStore.AnnounceListener() {

        // Store changes are not applied directly; loadLatest delivers the fresh list
        // asynchronously to onLatestLoaded.
        @Override
        public void onAnnouncesChanged() {
            // 获取最新的消息
            AnnounceStore.getInstance(BaseApplication.getApplication()).loadLatest();
        }

        @Override
        public void onLatestLoaded(ArrayList<BaseAnnounce> payload) {
            // The list is rebuilt from scratch; a null payload leaves it empty, and a pending
            // broadcast then stays pending.
            MessageBoxPresenter.this.announces.clear();
            if (payload != null) {
                for (BaseAnnounce ba : payload) {
                    if (ba instanceof BroadcastAnnounce) {
                        String voiceUrl = ((BroadcastAnnounce) ba).getVoiceUrl();
                        // New objects from the store lose their flag, so it is copied back from
                        // the set of URLs still playing.
                        if (playingBroadcastIds.contains(voiceUrl)) {
                            ba.mIsPlaying = true;
                        }
                    }
                }
                MessageBoxPresenter.this.announces.addAll(payload);
            }
            playPendingBroadcast();
        }

        // Search results do not affect this presenter.
        @Override
        public void onSearchResults(ArrayList<BaseAnnounce> payload) {
        }
    };

    private PlayCallback playCallback = new PlayCallback() {

        @Override
        public void onStart(int playId) {
            // Ids without a URL are ignored; only broadcast plays are ever added to the map.
            String voiceUrl = playIdToAnnounceId.get(playId);
            if (!TextUtils.isEmpty(voiceUrl)) {
                updatePlayingState(voiceUrl);
            }
            return;
        }

        @Override
        public void onEnd(int playId) {
            // The map entry is removed even when no URL is found, so ended ids do not accumulate.
            String voiceUrl = playIdToAnnounceId.get(playId);
            if (!TextUtils.isEmpty(voiceUrl)) {
                clearPlayingState(voiceUrl);
                playingBroadcastIds.remove(voiceUrl);
            }
            playIdToAnnounceId.remove(playId);
            return;
        }
    };

    /**
     * Sets mIsPlaying so that only broadcasts whose voice URL equals voiceUrl, ignoring case, are
     * marked and every other item is unmarked. A null voice URL on an item counts as no match.
     */
    private void updatePlayingState(String voiceUrl) {
        synchronized (announces) {
            if (announces.isEmpty()) {
                return;
            }
            for (BaseAnnounce ba : announces) {
                if (ba == null) {
                    continue;
                }
                ba.mIsPlaying = (ba instanceof BroadcastAnnounce &&
                        ((BroadcastAnnounce) ba).getVoiceUrl() != null &&
                        ((BroadcastAnnounce) ba).getVoiceUrl().equalsIgnoreCase(voiceUrl));
            }
        }
    }

    /**
     * The voiceUrl argument is not used; every non-null item is unmarked.
     */
    private void clearPlayingState(String voiceUrl) {
        synchronized (announces) {
            if (announces.isEmpty()) {
                return;
            }
            for (BaseAnnounce ba : announces) {
                if (ba == null) {
                    continue;
                }
                ba.mIsPlaying = false;
            }
        }
    }

    /**
     * Ties a voice download to its announce, so the bytes are saved only when the finished URL
     * matches that announce's voice URL, ignoring case.
     */
    private class AnnounceBytesCallback implements ResponseListener<byte[]> {

        private BroadcastAnnounce announce;

        public AnnounceBytesCallback(BroadcastAnnounce announce) {
            this.announce = announce;
        }

        @Override
        public void onSuccess(String url, byte bytes[]) {
            if (announce.getVoiceUrl().equalsIgnoreCase(url)) {
                this.announce.saveVoiceData(bytes);
                AnnounceStore store = AnnounceStore.getInstance(BaseApplication.getApplication());
                // The pending id is set before the store update, so it is already in place if that
                // update leads to a reload of the list.
                pendingBroadcastId = url;
                store.updateBroadcastData(this.announce);
            }
        }

        /**
         * A failed download leaves the announce without voice data and it is never played.
         */
        @Override
        public void onError(String url, NBaseResponse error) {
        }
    }

    private BroadcastReceiver announceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action cannot be routed and are dropped.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ("action_order_status_delete".equals(action)) {
                String oid = intent.getStringExtra("params_oid");
                removeOrderAnnounce(oid);
            } else if ("msg_action_announce".equals(action)) {
                // An economy JSON extra takes precedence over every other payload. It is stored
                // with the current time in seconds and the index the store returns, and it is
                // never spoken.
                String jsonStr = intent.getStringExtra("msg_economy_order");
                if (!TextUtil.isBlank(jsonStr)) {
                    EconomyAnnounce economyAnnounce = new EconomyAnnounce(jsonStr);
                    economyAnnounce.setPushTime(TimeUtils.getCurrentTimeSeconds());
                    economyAnnounce.setIndex(AnnounceStore.getInstance(BaseApplication.getApplication()).insertAnnounce(economyAnnounce));
                } else {
                    BinaryMsg btsMsg = null;
                    byte[] bytes = intent.getByteArrayExtra("msg_extra_protobuf_bytes");
                    Wire wire = new Wire();
                    if (bytes != null) {
                        try {
                            // A parse failure leaves btsMsg null, so the intent then falls through
                            // to the order and text extras.
                            btsMsg = wire.parseFrom(bytes, BinaryMsg.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    String orderExtra = intent.getStringExtra("msg_extra_order");
                    String textExtra = intent.getStringExtra("msg_extra_text");
                    if (btsMsg != null) {
                        // The dispatcher converts the protobuf message into a response model; when
                        // it returns null the intent is dropped.
                        NBaseResponse pb = PushMessageDispatcher.dispatch(btsMsg);
                        if (pb == null) {
                            return;
                        }
                        intent.getBooleanExtra("msg_pay", false);
                        if (pb instanceof BaseAnnounce) {
                            BaseAnnounce ba = (BaseAnnounce) pb;
                            // Every announce-type push is tracked as arrived, and the row index
                            // from insertAnnounce is kept on the model.
                            OmegaUtil.trackWithinMessageArrive(ba.getMsgId(), String.valueOf(ba.getShowType()));
                            ba.setIndex(AnnounceStore.getInstance(BaseApplication.getApplication()).insertAnnounce(ba));
                        }
                        if (pb instanceof BroadcastAnnounce) {
                            BroadcastAnnounce broadcastAnnounce = (BroadcastAnnounce) pb;
                            // Broadcast playback is deferred until AnnounceBytesCallback has the
                            // voice bytes.
                            new SimpleGetRequest().getDataByUrl(new AnnounceBytesCallback(broadcastAnnounce), broadcastAnnounce.getVoiceUrl());
                        } else if (pb instanceof TextAnnounce) {
                            TextAnnounce textAnnounce = (TextAnnounce) pb;
                            if (textAnnounce.isTTS()) {
                                playTextAnnounce(textAnnounce, textAnnounce.getContent());
                            }
                        } else if (pb instanceof ImageAnnounce) {
                            ImageAnnounce imageAnnounce = ((ImageAnnounce) pb);
                            // The image is preloaded into Glide's cache with all disk caching, so
                            // the message box can show it later.
                            Glide.with(DriverApplication.getInstance()).load(imageAnnounce.getUrl()).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).preload();

                            //容错
                            String strContent = "";
                            if (imageAnnounce.getContent() != null) {
                                strContent = imageAnnounce.getContent();
                            }
                            playTextAnnounce(imageAnnounce, strContent);
                        }
                    } else if (!TextUtils.isEmpty(orderExtra)) {
                        OrderAnnounce orderAnnounce = new OrderAnnounce(orderExtra);
                        AnnounceStore.getInstance(BaseApplication.getApplication()).insertAnnounce(orderAnnounce);
                        String playTxt = "";
                        Context c = BaseApplication.getApplication();
                        // Whether the order is on its last notice selects the half-hour or the
                        // one-hour spoken reminder.
                        if (orderAnnounce.isLastNotice()) {
                            playTxt = c.getString(R.string.main_announce_order_half_hour);
                        } else {
                            playTxt = c.getString(R.string.main_announce_order_one_hour);
                        }
                        playTextAnnounce((BaseAnnounce) orderAnnounce, playTxt);
                    } else if (!TextUtil.isBlank(textExtra)) {
                        // A plain text extra is stored and spoken only if it is flagged for
                        // speech.
                        TextAnnounce textAnnounce = new TextAnnounce(textExtra);
                        AnnounceStore.getInstance(BaseApplication.getApplication()).insertAnnounce(textAnnounce);
                        if (textAnnounce.isTTS()) {
                            playTextAnnounce(textAnnounce, textAnnounce.getContent());
                        }
                    }
                }
            }
        }
    };

    /**
     * Playback is allowed unless the order exit flag is set. While the flag is set, only announces
     * with message type 1 pass, and a null announce fails.
     */
    private boolean canPlay(BaseAnnounce announce) {
        return !TripFlowState.isOrderExitFlagSet() ||
                (announce != null
                        && announce.getMsgType() == 1);
    }

    /**
     * 移除订单消息
     */
    private void removeOrderAnnounce(String oid) {
        // A blank order id is ignored. A match is removed from the in-memory list and deleted from
        // the store by its row index.
        if (TextUtil.isBlank(oid)) {
            return;
        }
        OrderAnnounce oa = findOrderAnnounce(oid);
        if (oa != null) {
            announces.remove(oa);
            AnnounceStore.getInstance(context).deleteById(oa.getIndex());
        }
    }

    /**
     * 找到该条订单产生的消息
     */
    private OrderAnnounce findOrderAnnounce(String oid) {
        if (TextUtil.isBlank(oid)) {
            return null;
        }
        if (announces == null || announces.isEmpty()) {
            return null;
        }
        // Items that are not OrderAnnounce throw on the cast and are skipped by the catch. The
        // first item whose oid equals the given id, ignoring case, is returned.
        for (BaseAnnounce ba : announces) {
            if (ba == null) {
                continue;
            }
            try {
                OrderAnnounce oa = (OrderAnnounce) ba;
                if (oa != null && oid.equalsIgnoreCase(oa.getOid())) {
                    return oa;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Text announces always go through every playback check.
     */
    private void playTextAnnounce(BaseAnnounce announce, String text) {
        playAnnounceTextChecked(true, announce, text, true);
    }

    private void playAnnounceAudio(BaseAnnounce baseBroadcast, ArrayList<PlayData> pdata, PlayCallback callback) {
        playAnnounceAudioWithFlag(baseBroadcast, pdata, true, callback);
    }

    private void playAnnounceAudioWithFlag(BaseAnnounce baseBroadcast, ArrayList<PlayData> pdata, boolean needCheck, PlayCallback callback) {
        playAnnounceAudioChecked(true, baseBroadcast, pdata, needCheck, callback);
    }

    /**
     * Checks run in order: the country check, mute, the canPlay rule, then the app-playback or
     * driver-online condition. Any failed check returns before playback, tracking or mark-read.
     */
    private void playAnnounceAudioChecked(boolean needCheck, BaseAnnounce baseBroadcast, ArrayList<PlayData> pdata, boolean needCheckPlayable, PlayCallback callback) {
        if (needCheck) {
            if (CountryUtils.isCountry("australia")) {
                return;
            }
            if (AppInfoUtil.isPlaybackMuted(context)) {
                return;
            }
            if (needCheckPlayable && !canPlay(baseBroadcast)) {
                return;
            }
            // Playback needs the app in front with no call going on, or the driver being online.
            if (!AppInfoUtil.isPlaybackAllowed(context) && !CarStatusManager2.getInstance().isOnline()) {
                return;
            }
        }
        Priority priority = Priority.PUSH_MSG;
        // HP tts priority.
        if (baseBroadcast.getMsgType() == 1) {
            priority = Priority.PUSH_MSG_HP;
        }

        // A negative play id leaves no map entry and no playing URL, so playCallback cannot update
        // any flag for this play.
        int playId = TtsManager.playList(pdata, priority, callback);
        if (baseBroadcast instanceof BroadcastAnnounce) {
            String announceId = ((BroadcastAnnounce) baseBroadcast).getVoiceUrl();
            if (playId >= 0) {
                playIdToAnnounceId.append(playId, announceId);
                playingBroadcastIds.add(announceId);
            }
        }

        // Tracking and mark-read run once the play request has been issued, whatever play id came
        // back.
        OmegaUtil.trackBroadcastHomeClick(baseBroadcast.getMsgId(), OmegaUtil.modeTwo);
        if (needCheck) {
            OmegaUtil.trackBroadcastPlay(baseBroadcast.getMsgId());
        }

        AnnounceStore.getInstance(context).markFlagRead(baseBroadcast);
    }

    /**
     * Applies the same checks as the audio path, but the speech has no callback, so spoken text
     * never changes play state.
     */
    private void playAnnounceTextChecked(boolean needCheck, BaseAnnounce baseBroadcast, String text, boolean needCheckPlayable) {
        if (needCheck) {
            if (CountryUtils.isCountry("australia")) {
                return;
            }
            if (AppInfoUtil.isPlaybackMuted(context)) {
                return;
            }
            if (needCheckPlayable && !canPlay(baseBroadcast)) {
                return;
            }
            if (!AppInfoUtil.isPlaybackAllowed(context) && !CarStatusManager2.getInstance().isOnline()) {
                return;
            }
        }
        Priority priority = Priority.PUSH_MSG;
        // HP tts priority.
        if (baseBroadcast.getMsgType() == 1) {
            priority = Priority.PUSH_MSG_HP;
        }
        // Text speech is not registered in playIdToAnnounceId, so mIsPlaying is never set for text
        // or image announces.
        TtsManager.speakWithPriority(text, priority);

        OmegaUtil.trackBroadcastHomeClick(baseBroadcast.getMsgId(), OmegaUtil.modeTwo);
        if (needCheck) {
            OmegaUtil.trackBroadcastPlay(baseBroadcast.getMsgId());
        }
        AnnounceStore.getInstance(context).markFlagRead(baseBroadcast);
    }


}
