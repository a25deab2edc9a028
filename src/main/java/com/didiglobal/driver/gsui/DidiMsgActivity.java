/*
 * Shows the announcement list read from AnnounceStore, marks items read when tapped, and plays
 * voice announcements through TtsManager. initDatabase registers a store listener and starts a
 * search, and the first result fills the list and creates the adapter. Later results come in after
 * each store change, and they only raise a "new messages" banner; tapping the banner swaps the
 * newer list in. Two SparseIntArrays map TTS sequence ids and list positions in both directions,
 * so playback callbacks can update the playing flag of the right row. The store listener is
 * removed in onDestroy.
 */
package com.didiglobal.driver.gsui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.ui.DidiListView;
import com.didi.ui.DidiTextView;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.model.BaseAnnounce;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.database.AnnounceStore;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.ui.adaption.AnnounceAdapter;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;

import java.util.ArrayList;

/**
 * 公告消息列表页
 */
public class DidiMsgActivity extends RawActivity {

    /**
     * This is the same list instance that loadAnnounces hands to AnnounceAdapter, so clearing or
     * refilling it and then notifying the adapter is enough to refresh the rows.
     */
    private ArrayList<BaseAnnounce> announces = new ArrayList<>();
    private DidiListView listView;
    /**
     * 无数据时提示
     */
    private View emptyView;
    private AnnounceStore announceDatabase;
    /**
     * seq --- announce index
     */
    private SparseIntArray voiceIdToIndex = new SparseIntArray();
    /**
     * The reverse of voiceIdToIndex: it maps a list position to the TTS sequence id last started
     * for it. onSpeakStop reads it with a default of -1 when nothing was started there.
     */
    private SparseIntArray indexToVoiceId = new SparseIntArray();
    /** 记录每次来新消息时候，消息数量的变化 */
    private int lastAnnounceCount;
    /** 以组为单位算 */
    private int newMsgCount = 0;
    private AnnounceAdapter adapter;
    private LinearLayout newMsgLayout;
    private DidiTextView newMsgText;
    /**
     * Set to true in initDatabase just before the first search, and cleared by the first
     * onSearchResults. It decides whether a result fills the list or only raises the new-message
     * banner.
     */
    private boolean initialLoadPending = false;

    /**
     * Handles speaker taps from the adapter; only BroadcastAnnounce items react, and every other
     * type is ignored.
     */
    private AnnounceAdapter.SpeakerListener voiceListener = new AnnounceAdapter.SpeakerListener() {
        @Override
        public void onSpeakStart(int position, BaseAnnounce announce) {
            if (announce instanceof BroadcastAnnounce) {
                BroadcastAnnounce ba = (BroadcastAnnounce) announce;
                byte[] voice = ba.readVoiceData();
                // With no voice bytes the method logs and returns, so no sequence is recorded and
                // mIsPlaying stays unchanged.
                if (voice == null) {
                    DriverLogger.getInstance().log(logTag, "voice data is null");
                    return;
                }
                // Playing the same position again overwrites its entry in indexToVoiceId with the
                // new sequence. The older sequence stays in voiceIdToIndex and still points at
                // that position.
                int seq = TtsManager.playBytes(voice, ttsListener);
                voiceIdToIndex.append(seq, position);
                indexToVoiceId.append(position, seq);
                // Set at once so the row shows as playing; ttsListener.onStart sets it again and
                // also refreshes the adapter.
                ba.mIsPlaying = true;
            }
        }

        @Override
        public void onSpeakStop(int position, BaseAnnounce announce) {
            if (announce instanceof BroadcastAnnounce) {
                BroadcastAnnounce ba = (BroadcastAnnounce) announce;
                // If nothing was started for this position, the lookup yields -1 and that value is
                // passed to TtsManager.stop.
                TtsManager.stop(indexToVoiceId.get(position, -1));
                ba.mIsPlaying = false;
            }
        }
    };

    private AnnounceAdapter.ItemClickListener itemClickListener = new AnnounceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view,int position) {
            // Every tapped row is marked read first (store, analytics and refresh), whatever its
            // type.
            markAnnounceRead(position);
            BaseAnnounce currentAnnounce = announces.get(position);
            if (currentAnnounce instanceof ImageAnnounce || currentAnnounce instanceof BroadcastAnnounce) {
                OmegaUtil.trackAnnounceClick(currentAnnounce.getBcType(), String.valueOf(currentAnnounce.getMsgId()), currentAnnounce.getExtendValue());
                // The unread count in preferences drops by one only on the first click of an image
                // or broadcast item; the isClicked check keeps repeat clicks from lowering it
                // again.
                if (!currentAnnounce.isClicked()) {
                    DriverPreferences.getEditor().setUnreadMsgCount(DriverPreferences.getEditor().getUnreadMsgCount() - 1);
                }
                currentAnnounce.setClicked(true);
            }else if (currentAnnounce!=null && !TextUtils.isEmpty(currentAnnounce.getPortalUrl())) {
                OmegaUtil.trackAnnounceClick(currentAnnounce.getBcType(), String.valueOf(currentAnnounce.getMsgId()), currentAnnounce.getExtendValue());
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }
    };

    /**
     * TTS callbacks are keyed by the sequence id that playBytes returned. The bounds check drops
     * sequences whose position no longer fits the list after the banner replaced it.
     */
    private PlayCallback ttsListener = new PlayCallback() {
        @Override
        public void onStart(int messageId) {
            int index = voiceIdToIndex.get(messageId, -1);
            if (index >= 0 && index < announces.size()) {
                final BaseAnnounce announce = announces.get(index);
                if (announce instanceof BroadcastAnnounce) {
                    BroadcastAnnounce ba = (BroadcastAnnounce) announce;
                    ba.mIsPlaying = true;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onEnd(int messageId) {
            int index = voiceIdToIndex.get(messageId, -1);
            if (index >= 0 && index < announces.size()) {
                final BaseAnnounce announce = announces.get(index);
                if (announce instanceof BroadcastAnnounce) {
                    BroadcastAnnounce ba = (BroadcastAnnounce) announce;
                    ba.mIsPlaying = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private final AnnounceStore.AnnounceListener databaseListener = new AnnounceStore.AnnounceListener() {
        // Each store change reruns the empty-query search, so onSearchResults receives the full
        // list again rather than a difference.
        @Override
        public void onAnnouncesChanged() {
            // 刷新消息列表
            announceDatabase.searchAnnounces("");
        }

        @Override
        public void onSearchResults(ArrayList<BaseAnnounce> items) {
            // The first result after initDatabase builds the list. Every later one only compares
            // counts and may show the banner, so the visible list stays unchanged until the banner
            // is tapped.
            if (initialLoadPending) {
                loadAnnounces(items);
                initialLoadPending = false;
            } else {
                showNewMessageHint(items);
            }
        }

        // Results from this callback are ignored.
        @Override
        public void onLatestLoaded(ArrayList<BaseAnnounce> items) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in here pairs with the slide-out set in finish.
        overridePendingTransition(R.anim.driver_sdk_slide_in_from_right, R.anim.slide_hold);
        setContentView(R.layout.activity_didimsg);

        // The views must be bound before initDatabase starts a search, because loadAnnounces and
        // showNewMessageHint use listView, emptyView and the banner views.
        initViews();
        initDatabase();

        int index = -1;
        if (getIntent() != null) {
            // The "idx" extra is matched against each announcement's getIndex() (the store index,
            // not the list position), and entries with index -1 are skipped. The list position of
            // the first match is then selected, and only over what announces holds at this moment.
            int idx = getIntent().getIntExtra("idx", -1);
            if (idx != -1 && announces != null && announces.size() > 0) {
                for (BaseAnnounce announce : announces) {
                    if (announce == null) {
                        continue;
                    }
                    if (announce.getIndex() == -1) {
                        continue;
                    }
                    if (idx == announce.getIndex()) {
                        index = announces.indexOf(announce);
                        break;
                    }
                }
            }
        }
        if (index != -1) {
            listView.setSelection(index);

        }
        OmegaUtil.trackMsgCenterEnter("ProfileEntrance");
    }

    /**
     * 更新ListView为空提示操作
     */
    private void updateEmptyView() {
        if (announces != null && !announces.isEmpty()) {
            // 有数据
            emptyView.setVisibility(View.GONE);
        } else {
            // 无数据
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // The title is set only when the base class provides a light title bar.
        if (lightTitleBar != null) {
            lightTitleBar.setTitle(getResources().getString(R.string.didi_msg_title));
        }
        listView = (DidiListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        newMsgLayout = (LinearLayout) findViewById(R.id.ll_annouce_come);
        newMsgText = (DidiTextView) findViewById(R.id.tv_announce_come);
    }

    private void initDatabase() {
        announceDatabase = AnnounceStore.getInstance(getApplicationContext());
        announceDatabase.addListener(databaseListener);
        // The flag must be set before searchAnnounces so the first result counts as the initial
        // load.
        initialLoadPending = true;
        announceDatabase.searchAnnounces("");
    }

    /**
     * 显示来新消息标识
     */
    private void showNewMessageHint(final ArrayList<BaseAnnounce> announceList) {
        // For example, with lastAnnounceCount at 5, a result of 5 or 4 items shows no banner and
        // resets the count to that size. A result of 7 raises newMsgCount by just one, since it
        // counts groups and not messages.
        if (announceList == null || announceList.size() <= lastAnnounceCount) {
            // 无新消息, 更新空数据提示
            updateEmptyView();
            lastAnnounceCount = announceList == null ? 0 : announceList.size();
            return;
        }

        // 有新消息
        newMsgCount++;
        lastAnnounceCount = announceList.size();

        newMsgLayout.setVisibility(View.VISIBLE);
        newMsgText.setText(TextUtil.getFormattedStringFrom(this, R.string.num_of_new_msg, newMsgCount));
        // The click listener is replaced on every new result, so a tap always copies in the latest
        // list captured here.
        newMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (announces == null) {
                    return;
                }
                announces.clear();
                announces.addAll(announceList);
                // The group counter resets only when the banner is tapped, so the banner text
                // counts every change since the last tap.
                newMsgCount = 0;
                newMsgLayout.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });

    }

    /**
     * This appends to the current list rather than replacing it, and it runs once, from the first
     * search result.
     */
    private void loadAnnounces(ArrayList<BaseAnnounce> announces) {
        this.announces.addAll(announces);
        if (this.announces.isEmpty()) {
            lastAnnounceCount = 0;
        } else {
            // When the first item is null the baseline is 0, so any later non-empty result shows
            // the banner. With 3 items and a non-null first one, the baseline is 3.
            lastAnnounceCount = this.announces.get(0) == null ? 0 : announces.size();
        }
        newMsgCount = 0;
        // The adapter exists only from here on; ttsListener and onStart check it for null. Item
        // clicks come from this adapter, so markAnnounceRead can use it directly.
        adapter = new AnnounceAdapter(this, this.announces);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnSpeakerListener(voiceListener);
        updateEmptyView();
    }

    @Override
    public boolean useLightTitleBar() {
        return true;
    }

    private void markAnnounceRead(int position) {
        if (position < 0 || position >= announces.size()) {
            return;
        }
        BaseAnnounce announce = announces.get(position);
        if (announce == null) {
            return;
        }

        // The store is updated by the announcement's own index, not by its list position.
        AnnounceStore.getInstance(BaseApplication.getApplication())
                .markRead(announce.getIndex());

        OmegaUtil.trackAnnounceRead(announce.getBcType(), String.valueOf(announce.getMsgId()));

        announce.setRead(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        announceDatabase.removeListener(databaseListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This refreshes rows when the activity becomes visible again; before the first load the
        // adapter is still null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses no enter animation and slides this page out to the right, mirroring onCreate.
        overridePendingTransition(0, R.anim.driver_sdk_slide_out_to_right);
    }
}
