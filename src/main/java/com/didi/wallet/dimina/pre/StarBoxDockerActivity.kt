/*
 * Reads a JSON string from the extraData intent extra, parses it into a MiniProgramScanEntity,
 * downloads the bundle it describes through a BundleLoader and then opens the container on the
 * downloaded file path inside this activity. A missing, unparsable or incomplete payload, or a
 * failed download, logs the reason and finishes the activity. The loader is kept in a field so
 * onDestroy can release it. Key-up events go to the topmost fragment first and fall back to the
 * activity.
 */
package com.didi.wallet.dimina.pre

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.fragment.app.FragmentActivity

import com.didi.dimina.container.bundle.c
import com.didi.dimina.container.util.r
import com.didi.wallet.dimina.DiminaBackHandler
import com.google.gson.Gson

/**
 * 寄生的 Docker Activity
 */
class StarBoxDockerActivity : FragmentActivity() {

    private var mBundleLoader: BundleLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 丢弃系统保存的 Fragment 状态，重建时不恢复旧的 Fragment
        savedInstanceState?.remove("android:support:fragments")
        // The saved fragment state has to be removed before super.onCreate, because
        // FragmentActivity restores fragments during that call.
        super.onCreate(savedInstanceState)
        // 接收传递的 extraData
        val extraData = intent.getStringExtra("extraData")
        if (!extraData.isNullOrEmpty()) {
            try {
                val entity: MiniProgramScanEntity? = Gson().fromJson(
                    extraData,
                    MiniProgramScanEntity::class.java
                )
                // A JSON object such as {} still parses to an entity, so isComplete is what
                // rejects a payload that lacks any of the six required fields.
                if (entity != null && entity.isComplete()) {
                    startGiftDownload(entity)
                } else {
                    finishWithError("下发解析 extraData 为 null")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finishWithError("解析 extraData 异常")
            }
        } else {
            finishWithError("解析 extraData 异常")
        }
    }

    private fun startGiftDownload(entity: MiniProgramScanEntity) {
        // 下发数据下载回调
        mBundleLoader = object : BundleLoader(this) {

            // Only a GiftBean result is accepted; its filePath becomes the bundle path, and the
            // appId comes from the parsed entity, not from the result.
            override fun <T> onSuccess(data: T?) {
                if (data != null && data is GiftBean) {
                    openDiminaContainer(entity.getAppId(), data.filePath)
                } else {
                    finishWithError("downloadGiftBundle : 接口返回数据，解析失败")
                }
            }

            override fun onFailure(reason: String?) {
                finishWithError("downloadGiftBundle : " + reason)
            }

        }
        mBundleLoader?.downloadGiftBundle(entity)
    }

    private fun openDiminaContainer(appId: String?, bundlePath: String) {
        val config = com.didi.dimina.container.secondparty.a_2(this)
        config.g().a(c(bundlePath))
        // An empty or null appId is not passed on.
        if (!TextUtils.isEmpty(appId)) {
            config.g().a(appId)
        }
        config.g().a(WebEngineFactory())
        com.didi.dimina.container.a_2.a(
            this,
            config,
            DiminaBackHandler(null, supportFragmentManager, android.R.id.content, this)
        )
    }

    fun finishWithError(reason: String) {
        r.b("StarBoxDockerActivity --- onPreFail", "execute: $reason")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips release when no loader was created, which happens when the payload
        // was rejected before any download started.
        mBundleLoader?.release()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // 优先交给栈顶 Fragment 处理
        val fragments = supportFragmentManager.fragments
        var handled = false
        if (fragments.isNotEmpty()) {
            val topFragment = fragments[fragments.size - 1]
            // Only a fragment that implements KeyEvent.Callback gets the event; if it returns
            // false, the activity's default handling still runs.
            if (topFragment is KeyEvent.Callback) {
                handled = topFragment.onKeyUp(keyCode, event)
            }
        }

        if (!handled) {
            handled = super.onKeyUp(keyCode, event)
        }
        return handled
    }

}
