/*
 * Backs the Flutter message center with announcements from a local AnnounceStore and plays their
 * voice clips through TtsManager. initialize must run first, to reset state and attach the store
 * listener. getAllMessageInfo then starts a search, and the listener converts the results into
 * AnnounceItem objects and returns them once through the stored callback. After that, every store
 * change triggers a new search whose results are pushed to Flutter through
 * MessageCenterHelper.addMessage. Voice playback records TTS handles against each item's voiceKey
 * so the play callbacks can flag the matching list entry, and onDestroy detaches the listener.
 */
package com.didiglobal.driver.gsui.message.impl

import android.text.TextUtils
import android.util.SparseIntArray
import com.didi.drouter.api.DRouter
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.PlayCallback
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.foundation.io.StreamUtils
import com.didichuxing.foundation.util.FileMd5Util
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.support.model.BaseAnnounce
import com.didiglobal.driver.core.support.model.BroadcastAnnounce
import com.didiglobal.driver.core.support.model.ImageAnnounce
import com.didiglobal.driver.core.support.model.TextAnnounce
import com.didiglobal.driver.core.support.util.TimeTextFormatter
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.database.AnnounceStore
import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceData
import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceItem
import com.didiglobal.driver.driver_uni_business.app.message.host.MessageCenterApi
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.util.OmegaUtil
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

open class MessageCenterApiImpl : MessageCenterApi {

    /**
     * Set only by getAllMessageInfo and cleared once its results arrive. It decides whether the
     * next onSearchResults answers that request or is treated as a live update.
     */
    private var initPending = false


    /**
     * Callback of the latest getAllMessageInfo call; initialize clears it and each new request
     * replaces it.
     */
    private var allMessageCallback: MessageCenterApi.ResultCallback<AnnounceData>? = null

    private val database: AnnounceStore = AnnounceStore.getInstance(DriverApplication.getInstance())

    /**
     * Ignores latest-loaded events, starts an unfiltered search on every change, and routes the
     * search results by initPending.
     */
    private val databaseListener: AnnounceStore.AnnounceListener = object : AnnounceStore.AnnounceListener {
        override fun onLatestLoaded(arr: java.util.ArrayList<BaseAnnounce>) {}
        override fun onSearchResults(arrayList: java.util.ArrayList<BaseAnnounce>?) {
            if (initPending) {
                DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl onInit true")
                convertAnnounces(arrayList)
                allMessageCallback?.success(messageData)
                initPending = false
            } else {
                DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl onInit false")
                refreshAnnounceData(arrayList)
            }
        }

        override fun onAnnouncesChanged() {
            DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl onDataUpdated")
            // An empty query searches all announcements, and the results come back through
            // onSearchResults.
            database.searchAnnounces("")
        }
    }

    /**
     * Converted list shared by the Flutter calls and the voice listener. Its list is null after
     * initialize and until the first conversion.
     */
    private var messageData = AnnounceData()
    /**
     * Maps TTS handle to voiceKey, which the play callbacks then use as a position in
     * messageData.list.
     */
    private val handleToMessageId = SparseIntArray()
    /**
     * Reverse map from voiceKey to TTS handle, so stopVoice can find the handle to stop.
     */
    private val messageIdToHandle = SparseIntArray()

    private val voiceListener = object : PlayCallback {
        override fun onStart(ttsHandle: Int) {
            if (messageData.list == null) {
                return
            }
            val items = messageData!!.list
            // Handles not recorded by startVoice give -1 and are ignored, as are keys past the end
            // of the list. Only items with a voice URL are flagged.
            val index = handleToMessageId[ttsHandle, -1]
            if (index >= 0 && index < items.size && !TextUtils.isEmpty(items[index].voiceUrl)) {
                items[index].isPlaying = true
            }
            DriverLogger.getInstance().d3("coffer msg", "MSCUniNativeImpl voice start")
        }

        override fun onEnd(ttsHandle: Int) {
            if (messageData.list == null) {
                return
            }

            val items = messageData!!.list
            // Uses the same lookup as onStart. For example, voiceKey 2 with a three-item list
            // marks item 2 read and not playing, then sends the whole data set to Flutter through
            // removeMessage.
            val index = handleToMessageId[ttsHandle, -1]
            if (index >= 0 && index < items.size) {
                if (!TextUtils.isEmpty(items[index].voiceUrl)) {
                    items[index].isPlaying = false
                    items[index].isRead = true
                    MessageCenterHelper.removeMessage(messageData)
                }
            }
            DriverLogger.getInstance().d3("coffer msg", "MSCUniNativeImpl voice complete")
        }
    }

    /**
     * Clears request state, cached data and handle maps before attaching the listener, so nothing
     * from an earlier session is reused; call it before getAllMessageInfo.
     */
    override fun initialize() {
        initPending = false
        allMessageCallback = null
        messageData.list = null
        handleToMessageId.clear()
        messageIdToHandle.clear()
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl onInit")
        database.addListener(databaseListener)
    }

    /**
     * Null results are logged and dropped; otherwise the list is rebuilt and the full data set is
     * pushed to Flutter.
     */
    fun refreshAnnounceData(arrayList: java.util.ArrayList<BaseAnnounce>?) {
        if (null == arrayList) {
            DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl updateAnnounceData 空了")
            return
        }
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl updateAnnounceData 正常")
        convertAnnounces(arrayList)
        MessageCenterHelper.addMessage(messageData)
    }

    override fun getAllMessageInfo(callbackCallback: MessageCenterApi.ResultCallback<AnnounceData>?) {
        // Marks the request pending before searching, so the listener answers it instead of
        // pushing an update.
        initPending = true
        database.searchAnnounces("")
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl getAllMessageInfo")
        allMessageCallback = callbackCallback
    }

    override fun getUnreadMsgCount(): Long {
        // The count is kept in DriverPreferences; in this class only itemClick and
        // recordTextMsgRead lower it.
        val count: Long = DriverPreferences.getInstance().getUnreadMsgCount().toLong()
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl getUnreadMsgCount:$count")
        return count
    }

    /**
     * Marks the row read in the store and opens its portal first. The stored unread count drops by
     * one only for items that carry H5 text or a voice URL and were still unread, so 3 becomes 2.
     * Link-only items are tracked as a click but leave the count untouched.
     */
    override fun itemClick(entity: AnnounceItem) {
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl itemClick")
        OmegaUtil.trackWithinMessageShowMsgCenter(entity.sid, entity.msgType.toString())
        database.markRead(entity.id.toInt())
        openPortal(entity.portalUrl, entity.portalType.toInt(), entity.title)
        if (TextUtils.isEmpty(entity.h5Text) && TextUtils.isEmpty(entity.voiceUrl)) {
            if (!TextUtils.isEmpty(entity.portalUrl)) {
                OmegaUtil.trackWithinMessageClickMore(entity.sid, entity.msgType.toString(), entity.extendValue)
            }
        } else {
            OmegaUtil.trackWithinMessageClickMore(entity.sid, entity.msgType.toString(), entity.extendValue)
            if (!entity.isRead) {
                DriverPreferences.getInstance()
                    .setUnreadMsgCount(DriverPreferences.getInstance().getUnreadMsgCount() - 1)
            }
            entity.isRead = true
        }
        OmegaUtil.trackNotificationClick(
            entity.msgType.toInt(), entity.sid, "msg_center", entity.pushTimeOrigin.toLong(), entity.extendValue
        )
    }

    /**
     * Null input does nothing. Otherwise the store row is marked read and the unread count is
     * lowered by one without checking the item's current read state.
     */
    override fun recordTextMsgRead(textAnnounce: AnnounceItem?) {
        if (null != textAnnounce) {
            DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl recordTextMsgRead")
            database.markRead(textAnnounce!!.id.toInt())
            DriverPreferences.getInstance()
                .setUnreadMsgCount(DriverPreferences.getInstance().getUnreadMsgCount() - 1)
        }
    }

    /**
     * Builds a fresh list and replaces messageData.list; a null input leaves the old list in
     * place.
     */
    fun convertAnnounces(data: ArrayList<BaseAnnounce>?) {
        if (null == data) return
        val annouceList = java.util.ArrayList<AnnounceItem>()
        val it = data.iterator()
        while (it.hasNext()) {
            val item = it.next()
            val announce = AnnounceItem()
            announce.title = item.title
            announce.isRead = item.isRead
            announce.msgId = item.msgId
            // sid is filled from msgId as well.
            announce.sid = item.msgId
            announce.portalType = item.portalType
            announce.portalUrl = item.portalUrl
            announce.index = item.index
            announce.extendValue = item.mExtendValue
            announce.pushTime = item.pushTime.toString()
            // pushTime is in seconds and the formatter takes milliseconds, so 1500 becomes
            // 1,500,000.
            announce.timeText = (TimeTextFormatter.getTimeText(
            DriverApplication.getInstance(),
                item.pushTime*1000
            ))
            // Text, broadcast and image announcements get msgType 1, 2 and 3. Only broadcasts
            // carry a voice path and only images a URL; any other subtype keeps the AnnounceItem
            // defaults.
            if (item is TextAnnounce) {
                announce.h5Text = item.content
                announce.msgType = 1
            } else if (item is BroadcastAnnounce) {
                announce.h5Text = item.content
                announce.voiceUrl = item.voiceFilePath
                announce.msgType = 2
            }else if (item is ImageAnnounce){
                announce.msgType = 3
                announce.h5Text = item.content
                announce.url = item.url
            }
            annouceList.add(announce)
        }
        messageData!!.list = annouceList
    }

    override fun onDestroy() {
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl onDestroy")
        database.removeListener(databaseListener)
    }

    override fun startVoice(entity: AnnounceItem) {
        // The voice URL is read as a local file path, and an unreadable file stops playback before
        // any handle is recorded.
        val data = readFileBytes(entity.voiceUrl)
        if (data == null) {
            DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl voice data is null")
            return
        }
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl startVoice")
        val ttsHandle = TtsManager.playBytes(data, voiceListener)
        // Both maps are filled so that the play callbacks and stopVoice can each look up the other
        // side.
        handleToMessageId.append(ttsHandle, entity.voiceKey.toInt())
        messageIdToHandle.append(entity.voiceKey.toInt(), ttsHandle)
    }

    override fun stopVoice(entity: AnnounceItem) {
        DriverLogger.getInstance().d3("msg center", "MSCUniNativeImpl stopVoice")
        // Without a recorded handle, -1 is passed to TtsManager.stop.
        TtsManager.stop(messageIdToHandle[entity.voiceKey.toInt(), -1])
    }

    /**
     * A non-empty URL always opens a web view and returns. With no URL, the id selects a native
     * route, and ids other than 11, 1, 18, 6 and 7 do nothing.
     */
    open fun openPortal(portalUrl: String, id: Int, title: String) {
        if (!TextUtils.isEmpty(portalUrl)) {
            // type 16 pages get the upper-case MD5 of the driver's phone as extra parameter
            if (16 == id) {
                // Left empty when no driver phone is stored.
                var userInfoString = ""
                if (!TextUtils.isEmpty(ImConfigPreferences.getInstance().driverPhone)) {
                    val phoneMd5 = FileMd5Util.md5(ImConfigPreferences.getInstance().driverPhone)
                    userInfoString = "t=" + phoneMd5.uppercase(Locale.getDefault())
                }
                WebUtils.openWebView(
                    DriverApplication.getInstance().getApplicationContext(),
                    title,
                    portalUrl,
                    userInfoString,
                    false
                )
            } else {
                WebUtils.openWebView(
                    DriverApplication.getInstance().getApplicationContext(),
                    title,
                    portalUrl,
                    false
                )
            }
            return
        }
        when (id) {
            11 -> DRouter.build("unidriver://setting/paytype").start()
            1 -> DRouter.build("unidriver://personalPage").start()
            18 -> DRouter.build("unidriver://setting/navigation").start()
            6 -> DRouter.build("unidriver://menu/stateDetect").start()
            7 -> DRouter.build("unidriver://setting").start()
            else -> {}
        }
    }

    /**
     * Returns null on any IOException, a missing file included, so callers need only a null check.
     */
    private fun readFileBytes(path: String): ByteArray? {
        var data: ByteArray? = null
        try {
            data = StreamUtils.readFully(FileInputStream(path))
        } catch (e: IOException) {
            data = null
        }
        return data
    }
}
