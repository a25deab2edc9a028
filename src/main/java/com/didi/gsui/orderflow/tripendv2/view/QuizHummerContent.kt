package com.didi.gsui.orderflow.tripendv2.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.sdk.hummer.GDHmViewStub
import com.didiglobal.sdk.hummer.view.GHmViewStub

/**
 * Hummer 问卷弹窗内容基类。
 *
 * 在弹窗中承载 Hummer 视图，具体的 Hummer 组件由子类在 [setupHummer] 中设置。
 *
 * @property viewModel ViewModel 实例，用于管理弹窗状态
 */
abstract class QuizHummerContent(
    private val viewModel: TripEndViewModel
) : BasePopupContent() {

    /**
     * 容器视图，承载 Hummer 视图。
     */
    lateinit var quizHummerContainer: FrameLayout

    /**
     * Hummer 视图存根。
     */
    lateinit var quizHummer: GHmViewStub

    /**
     * 全局布局监听器，在 [onDetach] 中移除。
     */
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 创建弹窗内容视图。
     *
     * 创建包含 Hummer 视图的容器，并设置 Hummer 组件。
     * 使用 try-catch 捕获异常，异常时自动关闭问卷。
     *
     * @param context 上下文，必须是 RawActivity
     * @return 创建的容器视图
     */
    override fun createView(context: Context): View {
        quizHummerContainer = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // The cast throws unless context is a RawActivity. It sits outside the try block, so that
        // exception is not caught.
        quizHummer = GDHmViewStub(context as RawActivity)
        quizHummerContainer.addView(
            quizHummer,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.BOTTOM
            }
        )

        // If setupHummer fails, the quiz is dismissed and the scene advances, but the container is
        // still returned.
        try {
            setupHummer(context)
        } catch (e: Exception) {
            dismissQuiz()
        }
        return quizHummerContainer
    }

    /**
     * 设置 Hummer 组件，由子类实现。
     *
     * @param context 上下文
     */
    abstract fun setupHummer(context: Context)

    /**
     * 获取视图回调：通知 ViewModel 进入下一个场景状态并返回 true。
     */
    override fun getViewCallback(context: Context): ((View) -> Boolean) = {
        viewModel.advanceSceneState()
        true
    }

    /**
     * 注册原生关闭事件回调。
     *
     * 当 Hummer 组件发送 native_dismiss 事件时，
     * 关闭问卷弹窗并清理状态。
     *
     * @param view Hummer 视图存根
     */
    open fun registerNativeDismiss(view: GHmViewStub) {
        view.dispatchEvent("QuestionModule.native_dismiss") {
            dismissQuiz()
            null
        }
    }

    /**
     * 关闭问卷弹窗。
     *
     * 清理相关资源：
     * - 清除 TripKey
     * - 清除额外参数
     * - 通知 ViewModel 进入下一个场景状态
     */
    private fun dismissQuiz() {
        // Reached from both the native_dismiss event and a setup failure, and each call advances
        // the scene once.
        DriverLogger.getInstance().d3("coffer_tag", "native_dismiss")
        viewModel.tripKey = null
        viewModel.extraParams = null
        viewModel.advanceSceneState()
    }

    /**
     * 弹窗显示时的配置。
     *
     * 配置：
     * - 设置软键盘模式为 adjustNothing
     * - 禁止点击外部关闭
     * - 禁止返回键取消
     */
    override fun onShow(context: Context) {
        // Skip setup once the activity is finishing or destroyed. A context that is not an
        // Activity passes this check.
        if ((context as? Activity)?.isFinishing == true || (context as? Activity)?.isDestroyed == true) {
            return
        }

        // Throws if attachPopup was never called, because the !! rejects a null popup.
        if (popup?.isShowing!!) {
            // The keyboard does not resize the window, and neither outside taps nor the back key
            // cancel the popup.
            popup?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            popup?.setCanceledOnTouchOutside(false)
            popup?.setCancelable(false)
        }
    }

    /**
     * 是否为全宽弹窗。
     *
     * @return true
     */
    override fun isFullWidth(): Boolean = true

    /**
     * 分离回调。
     *
     * 清理操作：
     * - 移除状态观察者
     * - 移除全局布局监听器
     */
    override fun onDetach(context: Context) {
        // context must be both a LifecycleOwner and an Activity. This removes every observer for
        // that owner on the questionnaire state, not only this content's.
        viewModel.questionnaire.removeObservers(context as LifecycleOwner)
        (context as Activity).window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 是否允许点击外部关闭。
     *
     * @return false，禁止点击外部关闭
     */
    override fun isTouchOutsideEnabled(): Boolean = false
}
