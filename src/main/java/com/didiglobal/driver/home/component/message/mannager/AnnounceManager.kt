/*
 * Receives announcement pushes over a local broadcast, writes them to AnnounceStore, and plays
 * broadcast announcements through TtsManager once their voice data has downloaded. The cached
 * announces list is changed only in onLatestLoaded, so playback waits for a store notification:
 * the download callback sets pendingBroadcast and updates the store, and the next reload plays the
 * pending entry. TTS ids map back to voice URLs through broadcastIds so start and end callbacks
 * can set each announce's playing flag. playingBroadcasts carries that flag across reloads. start
 * attaches the receiver and store listener, and stop detaches both.
 */
package com.didiglobal.driver.home.component.message.mannager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.SparseArray
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.sdk.tpush.protobuf.BinaryMsg
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.tts.PlayCallback
import com.didichuxing.driver.sdk.tts.PlayData
import com.didichuxing.driver.sdk.tts.Priority
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.core.gsui.main.request.SimpleGetRequest
import com.didiglobal.driver.core.support.model.BaseAnnounce
import com.didiglobal.driver.core.support.model.BroadcastAnnounce
import com.didiglobal.driver.core.support.model.EconomyAnnounce
import com.didiglobal.driver.core.support.model.TextAnnounce
import com.didiglobal.driver.core.support.protobuf.PushMessageDispatcher
import com.didiglobal.driver.database.AnnounceStore
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.squareup.wire.Wire
import java.io.IOException

class AnnounceManager {

    companion object {
        /**
         * Created lazily under a synchronized initializer, so all callers share one receiver,
         * listener and playback state.
         */
        val instance: AnnounceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnnounceManager() }
    }

    /**
     * Cached copy of the store's latest announces; the playback methods also use it as their lock
     * object.
     */
    private val announces = ArrayList<BaseAnnounce>()

    /**
     * 播放完成后，清除播放中的状态。
     *
     * 这里不使用`mIsPlaying`判断来源是因为`announces`由数据库通知更新，不能保证`mIsPlaying`状态在下次数据更新时没有清空。
     */
    private val playingBroadcasts = HashSet<String>()

    /**
     * 当语音尚未下载完成而准备播放时，将该语音标记为待播，
     *
     * 一旦其语音数据被下载，将会播出。
     */
    private var pendingBroadcast: String? = null

    /**
     * Tts播放ID与语音url的对应关系。
     */
    private val broadcastIds = SparseArray<String>()

    fun start() {
        registerReceiver()
        loadAnnounces()
    }

    fun stop() {
        unregisterReceiver()
        unloadAnnounces()
    }

    /**
     * Acts only on msg_action_announce and tries three payloads in order: an economy order string,
     * then protobuf bytes, then plain text. The first that applies ends processing.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) return

            when (intent.action) {
                "msg_action_announce" -> {
                    val economyOrder = intent.getStringExtra("msg_economy_order")
                    if (!TextUtil.isBlank(economyOrder)) {
                        val announce = EconomyAnnounce(economyOrder)
                        announce.pushTime = TimeUtils.getCurrentTimeSeconds()
                        // The stored pushTime ends up as the value insertAnnounce returns,
                        // replacing the current-seconds value set just before.
                        announce.pushTime = AnnounceStore.getInstance(DriverApplication.getInstance())
                                .insertAnnounce(announce).toLong()
                        return
                    }

                    var msg: BinaryMsg? = null
                    val protobufData = intent.getByteArrayExtra("msg_extra_protobuf_bytes")
                    val wire = Wire()
                    if (protobufData != null) {
                        // A parse failure only prints the stack trace and leaves msg null, so the
                        // intent falls through to the text extra.
                        try {
                            msg = wire.parseFrom(protobufData, BinaryMsg::class.java)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    if (msg != null) {
                        // Once protobuf bytes parse, the method returns here even if the
                        // dispatcher yields null or a non-announce object, so the text extra is
                        // never read.
                        val response = PushMessageDispatcher.dispatch(msg) ?: return
                        // 插入数据库。
                        if (response is BaseAnnounce) {
                            OmegaUtil.trackWithinMessageArrive(response.msgId, response.showType.toString())
                            response.pushTime = AnnounceStore.getInstance(DriverApplication.getInstance())
                                    .insertAnnounce(response).toLong()
                        }
                        // 发送获取广播请求。
                        if (response is BroadcastAnnounce) {
                            // The voice data downloads separately; the callback accepts only a
                            // response whose serial id equals this voiceUrl, ignoring case.
                            SimpleGetRequest().getDataByUrl(BroadcastResponseCallback(response), response.voiceUrl)
                        }
                        return
                    }

                    val text = intent.getStringExtra("msg_extra_text")
                    if (!TextUtil.isBlank(text)) {
                        val announce = TextAnnounce(text)
                        AnnounceStore.getInstance(
                            DriverApplication.getInstance()
                        ).insertAnnounce(announce)
                    }
                }
            }
        }
    }

    private fun registerReceiver() {
        val receiver = receiver
        val instance = LocalBroadcastManager.getInstance(DriverApplication.getInstance())
        val filter = IntentFilter("msg_action_announce")
        filter.addAction("action_order_status_delete")
        filter.addAction("ACTION_GET_PAYMENT")
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // the receiver.
        instance.registerReceiver(receiver, filter)
    }

    private fun unregisterReceiver() {
        val receiver = receiver
        val instance = LocalBroadcastManager
                .getInstance(DriverApplication.getInstance().applicationContext)
        instance.unregisterReceiver(receiver)
    }

    private val dbListener = object : AnnounceStore.AnnounceListener {
        override fun onLatestLoaded(announces: ArrayList<BaseAnnounce>?) {
            // The whole list is replaced with new objects, so the loop below restores their
            // playing flags from playingBroadcasts before caching them.
            this@AnnounceManager.announces.clear()
            if (announces != null) {
                announces.forEach {
                    // 正在播放的语音的`mIsPlaying`状态会在每次数据库通知下clear，也就是所有的mIsPlaying均为false了。
                    if (it is BroadcastAnnounce && playingBroadcasts.contains(it.voiceUrl))
                        it.mIsPlaying = true
                }
                this@AnnounceManager.announces.addAll(announces)
            }

            // Runs after every reload, so a broadcast whose download finished before it appeared
            // in the list can still play on a later reload.
            playPendingBroadcast()
        }

        override fun onAnnouncesChanged() {
            // A change notification asks the store for the latest list instead of patching the
            // cached one.
            AnnounceStore.getInstance(DriverApplication.getInstance())
                    .loadLatest()
        }

        override fun onSearchResults(updated: ArrayList<BaseAnnounce>?) {
        }

    }

    private val ttsCallback = object : PlayCallback {
        override fun onStart(id: Int) {
            // Only ids recorded by playAnnounce have a URL here; other ids and empty URLs are
            // ignored.
            broadcastIds[id]?.takeIf { !TextUtils.isEmpty(it) }?.let { updatePlayingState(it) }
        }

        override fun onEnd(id: Int) {
            // On end, every announce's flag is cleared and the URL leaves playingBroadcasts, so
            // the next reload does not mark it playing again; the id mapping is removed even if no
            // URL was found.
            broadcastIds[id]?.takeIf { !TextUtils.isEmpty(it) }?.also {
                clearPlayingState(it)
                playingBroadcasts.remove(it)
            }
            broadcastIds.remove(id)
        }
    }

    private fun loadAnnounces() {
        AnnounceStore.getInstance(DriverApplication.getInstance())
                .addListener(dbListener)
    }

    private fun unloadAnnounces() {
        AnnounceStore.getInstance(DriverApplication.getInstance())
            .removeListener(dbListener)
    }

    private fun playPendingBroadcast() {
        synchronized(announces) {
            // Does nothing until a reload has produced announces and a download has set
            // pendingBroadcast; a pending URL with no match stays set and is tried again on the
            // next reload.
            if (announces.isNotEmpty() && pendingBroadcast != null) {
                for (announce in announces) {
                    if (announce is BroadcastAnnounce && announce.voiceUrl.equals(pendingBroadcast,
                            ignoreCase = true)
                    ) {
                        announce.mIsPlaying = true

                        // Reads back the bytes that saveVoiceData stored in the download callback
                        // and plays them as a single-item list.
                        val data = ArrayList<PlayData>()
                        data.add(PlayData(announce.readVoiceData()))
                        playAnnounce(announce, data, ttsCallback)
                        // Because the mark is cleared inside the loop, later entries are compared
                        // against null instead of the same URL.
                        pendingBroadcast = null
                    }
                }
            }
        }
    }

    private fun updatePlayingState(voiceUrl: String) {
        synchronized(announces) {
            if (announces.isEmpty()) return
            for (announce in announces) {
                if (announce == null) continue

                // 更新正在播放的语音状态。
                announce.mIsPlaying = announce is BroadcastAnnounce &&
                        announce.voiceUrl != null &&
                        announce.voiceUrl.equals(voiceUrl, ignoreCase = true)
            }
        }
    }

    private fun clearPlayingState(voiceUrl: String) {
        synchronized(announces) {
            if (announces.isEmpty()) return
            for (announce in announces) {
                if (announce == null) continue

                // 播放完成后，设置播放状态为`false`。
                announce.mIsPlaying = false
            }
        }
    }

    private fun playAnnounce(
        announce: BaseAnnounce, data: java.util.ArrayList<PlayData>,
        callback: PlayCallback?
    ) {
        // msgType 1 selects the higher-priority TTS queue, and every other value uses PUSH_MSG.
        val priority =
                if (announce.msgType == 1) Priority.PUSH_MSG_HP else Priority.PUSH_MSG
        // The returned id is kept only for broadcasts, but the tracking and markFlagRead below run
        // for every played announce whatever the id.
        val id = TtsManager.playList(data, priority, callback)

        // 播报广播消息时，将其ID记录下来，回调时使用.
        if (announce is BroadcastAnnounce) {
            val voiceUrl = announce.voiceUrl
            // Negative ids are not recorded, so callbacks carrying them find no URL in
            // broadcastIds.
            if (id >= 0) {
                broadcastIds.append(id, voiceUrl)
                playingBroadcasts.add(voiceUrl)
            }
        }
        // 播出的消息均记录点击打点。
        OmegaUtil.trackBroadcastHomeClick(announce.msgId, OmegaUtil.modeTwo)
        // 并同时标记为已读。
        AnnounceStore.getInstance(
            DriverApplication.getInstance()
                .applicationContext
        )
            .markFlagRead(announce)
    }

    /**
     * Receives downloaded voice bytes for one broadcast; onError does nothing, so only a
     * successful download leads to playback.
     */
    internal inner class BroadcastResponseCallback(private val broadcast: BroadcastAnnounce) :
        ResponseListener<ByteArray> {

        override fun onSuccess(serialId: String, t: ByteArray?) {
            // A response whose serial id differs from this broadcast's voiceUrl, ignoring case, is
            // dropped.
            if (broadcast.voiceUrl.equals(serialId, ignoreCase = true)) {
                broadcast.saveVoiceData(t)

                val instance = AnnounceStore.getInstance(DriverApplication.getInstance())

                // 需要在保存语音数据之后、更新数据库之前。
                // 这样db通知后拿到的数据就是正确的。
                pendingBroadcast = serialId
                instance.updateBroadcastData(broadcast)
            }
        }

        override fun onError(id: String, response: NBaseResponse) {
        }

    }

}
