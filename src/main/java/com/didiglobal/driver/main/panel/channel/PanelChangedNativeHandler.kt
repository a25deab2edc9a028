/*
 * Receives panel updates from Flutter and keeps them in process-wide companion state. Each frame
 * list replaces the shared frames list. Panel state changes go to a single optional
 * UniBusinessListener through register3; when no listener is set they are only logged.
 */
package com.didiglobal.driver.main.panel.channel

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.driver_uni_business.api.panel.host.PanelFrameListener
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.PanelState
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds

/**
 * Panel 面板状态变化处理器
 * 
 * 处理 Flutter 侧发送的面板位置和滚动状态变化事件，
 * 用于同步原生侧和 Flutter 侧的面板状态。
 */
class PanelChangedNativeHandler : PanelFrameListener {

    companion object {
        private var listener: UniBusinessListener? = null

        /**
         * Mutable list shared by all instances. Every frame update clears it, so a null or empty
         * update leaves it empty.
         */
        val frames: MutableList<SceneBounds> = mutableListOf()

        fun setListener(panelListener: UniBusinessListener?) {
            listener = panelListener
        }

        fun registerListener(listener: UniBusinessListener) {
            setListener(listener)
        }

        fun unregisterListener() {
            setListener(null)
        }

        fun clearFrames() {
            frames.clear()
        }
    }

    override fun onFramesChanged(frames: List<SceneBounds>?) {
        DriverLogger.getInstance().logFile("flutter", "PanelChangedUniNativeImpl flutterFramesDidChanged $frames size=${frames?.size}")
        Companion.frames.clear()
        if (frames?.isNotEmpty() == true) {
            Companion.frames.addAll(frames)
        }
    }

    override fun onPanelFrameChanged(models: PanelState?) {
        DriverLogger.getInstance().d4("adjustMap PanelChangedUniNativeImpl: isScroll = ${models?.isScrollEnabled}")
        listener?.register3(models)
    }
}
