/*
 * Runs a sequence of Guide overlays one after another. addGuide builds each Guide with a
 * ShowDismissCallback. It also wraps the previous guide's callback in a ChainedCallback, which
 * opens the new guide when the previous one closes while the flow is showing. show() wraps the
 * last guide's callback in DismissChainCallback, numbers every component's progress, opens the
 * first guide and sets showing. dismiss() clears showing first, then closes any open guides. All
 * guides must be added before show(), because only the guide that is last at that moment gets the
 * closing callback.
 */
package com.didiglobal.driver.guide

import android.app.Activity
import android.view.Window

/**
 * 引导流程包装类
 */
class GuideController @JvmOverloads constructor(
    val activity: Activity,
    val window: Window = activity.window
    ) {

    // 最后一个引导在显示中关闭时的回调
    private var dismissAction: (() -> Unit)? = null

    fun setDismissAction(listener: () -> Unit): GuideController {
        dismissAction = listener
        return this
    }

    var onFinish: (() -> Unit)? = null

    /**
     * 当前是否在显示
     */
    private var showing = false
        private set(value) {
            field = value
        }

    /**
     * 引导流程信息
     */
    private val guides = arrayListOf<Guide>()

    /**
     * 添加引导
     * @param builder 配置好的引导构建器 [GuideController.createDefaultBuilder]
     * @param component 引导中自定义的弹框
     * @param show 当前引导展示时的回调
     * @param dismiss 当前引导结束时的回调
     */
    @JvmOverloads
    fun addGuide(
        builder: GuideBuilder,
        component: GuideComponent,
        show: (() -> Unit)? = null,
        dismiss: (() -> Unit)? = null
    ): GuideController {
        // The callback must be set before build(), so the built Guide carries it.
        builder.setCallback(ShowDismissCallback(show, dismiss, this))
        builder.addComponent(component)
        val guide = builder.build().apply {
            isEnabled = true
        }
        // Clicking the component closes its own guide. That guide's callbacks then open the next
        // guide or end the flow.
        component.setOnClickListener {
            guide.dismiss()
        }
        //在第一个引导添加后才添加链式引导回调
        if (guides.isNotEmpty()) {
            // This replaces the previous guide's callback with a wrapper that still calls the old
            // callback first.
            guides.last().callback = ChainedCallback(guides.last().callback, this, guide)
        }
        guides.add(guide)
        return this
    }

    // 链式回调，当前Guide退出后链式显示下一个
    private class ChainedCallback(
        val previous: GuideBuilder.Callback?,
        val controller: GuideController,
        val guide: Guide
    ) : GuideBuilder.Callback {

        override fun onShow() {
            previous?.onShow()
        }

        override fun onDismiss() {
            previous?.onDismiss()
            // Once dismiss() has cleared showing, the next guide is not opened and the chain stops
            // here.
            if (controller.showing) {
                //主动dismiss后链式显示下一个
                guide.show(controller.activity, controller.window)
            }
        }

    }

    // 显示和隐藏回调
    private class ShowDismissCallback(
        val show: (() -> Unit)?,
        val dismiss: (() -> Unit)?, // 释放出去的dismiss
        val controller: GuideController
    ) : GuideBuilder.Callback {

        override fun onShow() {
            show?.invoke()
        }

        override fun onDismiss() {
            //释放dismiss给调用侧
            dismiss?.invoke()
            // For a middle guide, showing is still true, so onFinish is skipped. After the last
            // guide, DismissChainCallback has already cleared showing, so onFinish runs both at
            // the natural end and after dismiss().
            if (!controller.isShowing) {
                //guide用户被动结束所有流程，通知外部结束
                controller.onFinish?.invoke()
            }
        }
    }

    // 最后一个安全隐藏引导
    private class DismissChainCallback(
        val previous: GuideBuilder.Callback?,
        val controller: GuideController
    ) : GuideBuilder.Callback {
        override fun onShow() {
            previous?.onShow()
        }

        override fun onDismiss() {
            // dismissAction fires only when the last guide closes while the flow is showing. After
            // dismiss(), showing is already false, so it is skipped.
            if (controller.showing) {
                controller.showing = false
                controller.dismissAction?.invoke()
            }
            previous?.onDismiss()
        }
    }

    /**
     * 显示当前引导流程
     */
    fun show() {
        if (guides.isEmpty()) {
            return
        }
        guides.last().let {
            it.callback = DismissChainCallback(it.callback, this)
        }
        guides.forEachIndexed { index, guide ->
            guide.mComponents?.forEach {
                // Numbering starts at 1; for example, three guides show 1/3, 2/3 and 3/3.
                it?.setProgress(index+1, guides.size)
            }
        }
        guides.first().show(activity, window)
        showing = true
    }

    val isShowing: Boolean
        get() = showing

    /**
     * 结束当前引导流程
     */
    fun dismiss() {
        // Cleared before closing the guides, so no ChainedCallback opens the next guide during
        // this loop.
        showing = false
        guides.forEach {
            //防止链式调用关闭所有流程
            if (it.isShow) {
                it.dismiss()
            }
        }
    }

    companion object {

        @JvmStatic
        fun defaultBuilder(): GuideBuilder = createDefaultBuilder()

        @JvmStatic
        fun createDefaultBuilder(): GuideBuilder {
            // Each call returns a new builder that is neither cancelable nor touchable outside,
            // with the other settings fixed as shown.
            return GuideBuilder()
                .setFullingViewId(android.R.id.content)
                .setShape(1)
                .setRadius(150)
                .setCancelable(false)
                .setOutsideTouchable(false)
        }
    }
}
