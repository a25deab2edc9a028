/*
 * Shows a full-screen translucent dialog whose body is a GlobalActionSheet that slides up from the
 * bottom over a fading mask, with optional extra info, banner, title, subtitle, content, buttons,
 * bottom view and auto close. Each setter writes straight to the sheet while the dialog is hidden;
 * while it is showing, the setter only records the value in a PopupConfig, and refresh() later
 * plays a hide animation, replays the whole config onto the sheet with blocked set, and plays a
 * show animation. The running state of showAnimator and hideAnimator gates show, dismiss, refresh
 * and click handling, so calls made mid-animation are ignored. A global layout listener on the
 * decor view pads the window for the soft keyboard on older API levels.
 */
package com.didiglobal.ui.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import com.didiglobal.driver.au.R
import com.didiglobal.ui.widget.ExtraInfoStyle
import com.didiglobal.ui.widget.GlobalActionSheet
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.screenWidth

/**
 *
 * 平台GlobalActionSheet封装
 *
 * 支持的需求如下：
 * 1，支持夜间模式，支持背景颜色自定义。
 * 2，自定义内容区
 * 3，支持键盘弹起时UI自适应
 * 4，支持自带button
 * 5，支持自定义底部View
 * 6，遮罩支持默认、渐变两种蒙层
 * 7，添加banner 和 extraInfo两个标签
 * 8，支持自动关闭
 *
 */
open class BottomPopupWindow @JvmOverloads constructor(
    context: Context,
    nightMode: Boolean? = false
) : Dialog(
    context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
) {

    /**
     * Every animator below uses DEFAULT_ANIM_DURATION. A SMOOTH_ALPHA show in refresh() chains a
     * height transition and a fade, so it takes about 300 + 300 = 600 ms.
     */
    companion object {
        /**默认进入动画时间、退出动画时间 (300ms)*/
        private const val DEFAULT_ANIM_DURATION = 300L
    }

    /**
     * Created lazily by ensureConfig() the first time a setter runs while showing. Nothing here
     * clears it, so refresh() replays every value recorded so far.
     */
    private var popupConfig: PopupConfig? = null

    /**进入动画样式*/
    private var cutInType: CutInType = CutInType.SMOOTH_ALPHA
    /**默认可点击物理键取消、也可点击蒙层隐藏Sheet*/
    private var cancelable: Boolean = true
    /** 动画添加标记 */
    private var showAnimator: ValueAnimator? = null
    /**
     * Only the most recently created instance is held here. Its isRunning state is what the guards
     * throughout the class check.
     */
    private var hideAnimator: ValueAnimator? = null
    /** 背景蒙层渐显动画 */
    private var maskAnimator: ObjectAnimator? = null
    /**
     * 显示动画未结束时执行dismiss()的标记
     */
    private var dismissPending = false
    /**重新应用配置中，设置直接作用于ActionSheet*/
    private var blocked = false

    /** 背景蒙层 */
    private val maskView: View
    /** 屏幕键盘监听 */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /** ActionSheet主体布局 */
    private val actionSheet: GlobalActionSheet

    /**
     * Calls super.setContentView because this class overrides setContentView to fill the sheet's
     * content area, and actionSheet is not assigned yet at this point.
     */
    init {
        super.setContentView(R.layout.global_driver_bottom_popup_window)
        maskView = findViewById<View>(R.id.mask).also {
            it.setOnClickListener {
                onMaskClicked(it)
            }
        }
        // The night mode flag passed to the sheet is read back later through
        // actionSheet.actionSheetNightMode by setMaskType and updateScrollMask.
        actionSheet = findViewById<GlobalActionSheet>(R.id.main_view).apply {
            setNightMode(nightMode!!)
        }
    }

    /**
     * 遮罩点击方法
     */
    private fun onMaskClicked(view: View) {
        // A click during either animation is dropped, so a dismiss cannot start over a running
        // slide. After that, the cancelable copy kept by setCancelable decides whether the dialog
        // closes.
        if (showAnimator?.isRunning == true) return
        if (hideAnimator?.isRunning == true) return
        if (cancelable) {
            dismiss()
        }
    }


    //<editor-fold desc="动画效果配置">
    /**
     * 背景蒙层样式修改
     */
    fun setMaskType(type: MaskType) {
        // DEFAULT shows the full-window mask view and hides the sheet's gradient. GRADIENT makes
        // the mask view INVISIBLE and shows the gradient, except in night mode, where neither is
        // visible.
        when (type) {
            MaskType.DEFAULT -> {
                maskView.visibility = View.VISIBLE
                actionSheet.gradientMask.visibility = View.GONE
            }
            MaskType.GRADIENT -> {
                maskView.visibility = View.INVISIBLE
                if (actionSheet.actionSheetNightMode) {
                    actionSheet.gradientMask.visibility = View.GONE
                } else {
                    actionSheet.gradientMask.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 修改默认蒙层颜色
     */
    fun setMaskColor(color: Int) {
        maskView.setBackgroundColor(color)
    }

    /**
     * 修改进入动画样式
     */
    fun setCutInType(type: CutInType) {
        // Only createShowAnimation and createHideAnimation read this value, and only refresh()
        // calls them. The first show() always slides up and dismiss() always slides down, whatever
        // type is set.
        this.cutInType = type
    }
    //</editor-fold>

    //<editor-fold desc="顶部区域[extraInfo, banner, title, subTitle]">
    /**
     * ExtraInfo显示控制
     *
     * @param dismissing 为true时直接修改ActionSheet
     */
     @JvmOverloads
    fun setExtraInfo(visible: Boolean, text: String = "", style: ExtraInfoStyle = ExtraInfoStyle.NEUTRAL, dismissing: Boolean = false) {
        // This pattern is shared by every section setter. If the dialog is hidden, or refresh() is
        // replaying (blocked), or dismissing is true, the value goes straight to the sheet.
        // Otherwise it is only stored and appears after refresh(). For example, setExtraInfo(true,
        // "A") on a showing dialog changes nothing on screen until then.
        if (!isShowing || blocked || dismissing) {
            actionSheet.showExtraInfo(visible, text, style)
            return
        }
        ensureConfig().apply {
            extraInfoVisible = visible
            extraInfoText = text
            extraInfoStyle = style
        }
    }

    /**
     * 修改ActionSheet顶部默认banner Url
     */
    @JvmOverloads
    fun setBanner(visible: Boolean = true, text: String? = null, dismissing: Boolean = false) {
        if (!isShowing || blocked || dismissing) {
            actionSheet.showBannerUrl(visible, text)
            return
        }
        // Resetting bannerResId to 0 makes refresh() take the text branch, and setBannerResId
        // likewise nulls the text, so a later call of one replaces the other.
        ensureConfig().apply {
            bannerVisible = visible
            bannerText = text
            bannerResId = 0
        }
    }

    /**
     * 修改ActionSheet顶部默认banner资源ID
     */
    @JvmOverloads
    fun setBannerResId(visible: Boolean = true, resId: Int, dismissing: Boolean = false) {
        if (!isShowing || blocked || dismissing) {
            actionSheet.showBannerResource(visible, resId)
            return
        }
        ensureConfig().apply {
            bannerVisible = visible
            bannerResId = resId
            bannerText = null
        }
    }

    /**
     * 修改ActionSheet顶部默认Title信息，监听并在title设置Text点击事件
     */
    @JvmOverloads
    fun setTitleWithAction(
        visible: Boolean = true,
        text: String = "",
        autoDismiss: Boolean = true,
        action: ((View) -> Boolean)? = null,
        dismissing: Boolean = false
    ) {
        // The click handler is built fresh on each direct call and replaces any handler set
        // earlier.
        if (!isShowing || blocked || dismissing) {
            actionSheet.showTitle(visible, text)
            actionSheet.setOnTitleClick(autoDismiss) {
                // Clicks are ignored while either animation runs.
                if (showAnimator?.isRunning == true) return@setOnTitleClick
                if (hideAnimator?.isRunning == true) return@setOnTitleClick
                // An action that returns true consumes the click and keeps the dialog open. A null
                // action or a false result falls through to dismiss().
                if (action?.invoke(it) == true) return@setOnTitleClick
                dismiss()
            }
            return
        }
        ensureConfig().apply {
            titleVisible = visible
            titleText = text
            titleAutoDismiss = autoDismiss
            // The title action is stored under buttonClickHandler and is passed back as the title
            // action in refresh().
            buttonClickHandler = action
        }
    }

    /** setTitleWithAction, under the name other callers use. */
    fun setTitleText(visible: Boolean, text: String, autoDismiss: Boolean) = setTitleWithAction(visible, text, autoDismiss)

    /**
     *  修改ActionSheet顶部默认subTitle信息
     */
    @JvmOverloads
    fun setSubTitle(visible: Boolean = true, text: String = "", dismissing: Boolean = false) {
        if (!isShowing || blocked || dismissing) {
            actionSheet.showSubTitle(visible, text)
            return
        }
        ensureConfig().apply {
            subTitleVisible = visible
            subTitleText = text
        }
    }
    //</editor-fold>


    /**
     * 自动关闭的业务逻辑回调及关闭设置
     *
     * @param callback 自动消失时回调
     */
    @JvmOverloads
    fun setAutoClose(
        visible: Boolean = true,
        delay: Long = 0L,
        callback: (() -> Unit)? = null,
        dismissing: Boolean = false
    ) {
        // When the sheet's timer fires, the caller's callback runs first and dismiss() runs after
        // it.
        if (!isShowing || blocked || dismissing) {
            actionSheet.setAutoClose(visible, delay) {
                callback?.invoke()
                dismiss()
            }
            return
        }
        ensureConfig().apply {
            autoCloseEnabled = visible
            autoCloseDelay = delay
            autoCloseCallback = callback
        }
    }


    //<editor-fold desc="主体区域">
    /**
     * @param view 内容区View
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        // This replaces the sheet's content area, not the dialog window's content. It has no
        // dismissing flag, so while the dialog is showing the view is only stored.
        if (!isShowing || blocked) {
            actionSheet.replaceContentView(view, params)
            return
        }
        ensureConfig().apply {
            customView = view
            customLayoutParams = params
        }
    }

    /**
     * @param view 内容区View，宽度MATCH_PARENT，高度WRAP_CONTENT
     */
    override fun setContentView(view: View) {
        // These params override any passed by a caller of the one-argument overload.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setContentView(view, params)
    }

    /**
     * @param layoutResID contentView布局名称
     */
    override fun setContentView(layoutResID: Int) {
        // Inflating against actionSheet.content without attaching resolves the XML attributes, but
        // the one-argument setContentView then swaps in MATCH_PARENT/WRAP_CONTENT params, so XML
        // width and height are not kept.
        val subView = LayoutInflater.from(context).inflate(
            layoutResID,
            actionSheet.content,
            false
        )
        setContentView(subView)
    }

    /**
     * @param titleId title名称
     */
    override fun setTitle(titleId: Int) {
        // Routes to the sheet's title with visible true and no action, so a title click ends in
        // dismiss() through setTitleWithAction.
        setTitle(context.getText(titleId))
    }

    /**
     * @param sequence title名称
     */
    override fun setTitle(sequence: CharSequence?) {
        setTitleWithAction(true, sequence.toString())
    }

    override fun setCancelable(flag: Boolean) {
        // super handles the back key, and the local copy controls whether a mask click dismisses.
        super.setCancelable(flag)
        cancelable = flag
    }
    //</editor-fold>


    //<editor-fold desc="底部区域[bottomButton, bottomCustomView]">
    /**
     * 添加底部自定义按钮
     */
    @JvmOverloads
    fun setButton(group: GlobalButtonGroup?, dismissing: Boolean = false) {
        if (!isShowing || blocked || dismissing) {
            // The group is handed to the sheet as is, and null is passed through unchanged.
            actionSheet.setButton(group)
            return
        }
        ensureConfig().apply {
            buttonGroup = group
        }
    }

    /**
     * 添加底部自定义View
     */
    @JvmOverloads
    /** setButton, under the name other callers use. */
    fun setButtonGroup(group: GlobalButtonGroup?) = setButton(group)

    fun setBottomCustomView(view: View?, dismissing: Boolean = false, params: ViewGroup.LayoutParams? = null) {
        if (!isShowing || blocked || dismissing) {
            // The view and params are handed to the sheet as is. With the defaults, the params are
            // null.
            actionSheet.replaceBottomCustomView(view, params)
            return
        }
        ensureConfig().apply {
            bottomCustomView = view
            bottomCustomLayoutParams = params
        }
    }
    //</editor-fold>


    /**
     * 将显示中修改的配置应用到ActionSheet：先执行隐藏动画，重新设置后再执行显示动画
     */
    fun refresh(onFinish: (() -> Unit)?) {
        // Returns without calling onFinish when nothing was recorded or an animation is running,
        // so a caller waiting on onFinish gets no call in those cases.
        if (popupConfig == null) return
        if (showAnimator?.isRunning == true) return
        if (hideAnimator?.isRunning == true) return

        // The replay runs inside the hide animation's finish callback, which fires on end or on
        // cancel.
        createHideAnimation().invoke {
            // With blocked true, every setter below writes directly to the sheet instead of back
            // into the config.
            blocked = true
            // Non-null here because of the check at entry and because nothing clears popupConfig.
            val config = popupConfig!!
            setExtraInfo(config.extraInfoVisible, config.extraInfoText, config.extraInfoStyle)
            // For example, bannerResId 5 with bannerText null calls only setBannerResId. If
            // visible is false, setBanner(false) hides the banner whatever was stored.
            if (config.bannerVisible) {
                if (config.bannerResId != 0) {
                    setBannerResId(config.bannerVisible, config.bannerResId)
                }
                if (!config.bannerText.isNullOrBlank()) {
                    setBanner(config.bannerVisible, config.bannerText)
                }
            } else {
                setBanner(config.bannerVisible)
            }
            setTitleWithAction(config.titleVisible, config.titleText, config.titleAutoDismiss, config.buttonClickHandler)
            setSubTitle(config.subTitleVisible, config.subTitleText)
            setAutoClose(config.autoCloseEnabled, config.autoCloseDelay, config.autoCloseCallback)
            // Content is replaced only when a view was stored, so the current content stays
            // otherwise.
            config.customView?.let { setContentView(it, config.customLayoutParams) }
            setButton(config.buttonGroup)
            // Passing true writes directly to the sheet, the same as the blocked path.
            setBottomCustomView(config.bottomCustomView, true, config.bottomCustomLayoutParams)
            blocked = false
            // The show animation uses the same cutInType as the hide animation, and onFinish runs
            // after it completes.
            createShowAnimation().invoke(onFinish)
        }
    }


    //<editor-fold desc="动画处理">
    override fun show() { showInternal(null) }

    fun showInternal(onShowFinish: (() -> Unit)?) {
        // A second show() during either animation does nothing, and its onShowFinish is never
        // invoked.
        if (showAnimator?.isRunning == true) return
        if (hideAnimator?.isRunning == true) return

        // An exception from the platform show is swallowed, and the mask and slide animations
        // start regardless.
        try { super.show() } catch (e: Exception) { }

        // 背景蒙层渐显
        maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f).apply {
            // The mask fades in over the same 300 ms as the slide-up. maskAnimator keeps this
            // instance so a forced dismiss can reverse it.
            duration = DEFAULT_ANIM_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        // The layout listener is attached only after the slide-up finishes, so later layout passes
        // recompute the scroll mask.
        playWindowPopUpAnimation {
            actionSheet.onLayoutListener = { updateScrollMask() }
            onShowFinish?.invoke()
        }
    }

    /**
     * Uses the non-forced path, so a dismiss during an animation is ignored (result 2).
     */
    override fun dismiss() { dismissWithCallback(null) }

    /** Shows or dismisses, then runs the completion: for callers that pass one. */
    fun show(onShowFinish: (() -> Unit)?) = showInternal(onShowFinish)

    fun display(onShowFinish: (() -> Unit)?) = showInternal(onShowFinish)

    fun dismiss(callback: (() -> Unit)?) { dismissWithCallback(callback) }

    /**
     * Returns 1 when a running show animation is reversed into a dismiss (force only), 2 when the
     * call is ignored because an animation runs, and 3 when the hide animation starts. For 2 the
     * callback never runs.
     */
    fun dismissWithCallback(callback: (() -> Unit)?, force: Boolean? = false): Int {
        // 显示动画未结束
        if (force == true && showAnimator?.isRunning == true && !dismissPending) {
            // Marks the forced dismiss so a second forced call falls through to the
            // running-animation check and returns 2.
            dismissPending = true
            // The original listeners are removed so the show finish callbacks do not run. The
            // reversed animation then ends in dismissInternal.
            showAnimator?.apply { if (isRunning) {
                // 退出显示动画
                removeAllListeners()
                addListener(FinishListener { dismissInternal(callback) })
                reverse()
            } else { dismissInternal(callback) } }

            // 退出背景蒙层动画
            maskAnimator?.apply { if (isRunning) reverse() }
            // 显示动画执行中
            return 1
        }
        // 显示或隐藏动画执行中
        if (showAnimator?.isRunning == true) return 2
        // This also covers a dismiss arriving while a forced reverse is in progress.
        if (hideAnimator?.isRunning == true) return 2

        // 关闭自动关闭
        actionSheet.setAutoClose(false)

        // 背景淡出
        ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f).apply {
            // This fade-out is not stored, so nothing later reverses or cancels it.
            duration = DEFAULT_ANIM_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        // 开始隐藏动画
        playWindowPopDownAnimation {
            // The platform dismiss runs only after the slide-down ends or is cancelled. Its
            // exceptions are swallowed and the callback still runs.
            try { super.dismiss() } catch (e: Exception) { }
            callback?.invoke()
        }
        // 隐藏执行中
        return 3
    }
    //</editor-fold>


    //<editor-fold desc="私有方法">
    override fun onStart() {
        super.onStart()
        // Each start sizes the window to the screen width and full height, on top of the
        // fullscreen translucent theme set in the constructor.
        if (window != null) {
            val attributes = window!!.attributes
            attributes.width = context.screenWidth()
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes = attributes
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the keyboard layout listener when the dialog leaves the window.
        removeKeyboardListener()
    }

    /**
     * 键盘弹起处理
     */
    fun adjustForKeyboard() {
        // On API 30 and later (above Q), the window resizes for the keyboard. Earlier levels pan
        // and then add bottom padding by hand through the listener below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

            // 获取顶部Safe高度
            var safeTop = 0
            val view = window?.decorView
            // The display cutout inset is read from the hosting activity only on API 28 and later,
            // and only if the dialog's context wraps an Activity. Otherwise it stays 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val activity = (context as? ContextThemeWrapper)?.baseContext as? Activity
                safeTop = activity?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
            }

            if (view != null) {
                // The listener is added only while the decor view's tree observer is alive. Its
                // reference is kept so removeKeyboardListener can detach it.
                view.viewTreeObserver?.takeIf { it.isAlive }?.let {
                    keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
                        updateKeyboardPadding(view, safeTop)
                    }.also { l -> it.addOnGlobalLayoutListener(l) }
                }
            }
        }
    }

    private fun updateKeyboardPadding(view: View?, safeTop: Int) {
        // Once the dialog is hidden, the listener detaches itself on the next layout pass.
        if (!isShowing) {
            removeKeyboardListener()
            return
        }

        val bounds = Rect()
        view?.getWindowVisibleDisplayFrame(bounds)
        // The display height falls back to 0 when it is unavailable, and the height check below
        // then skips the padding update.
        val height = window?.windowManager?.defaultDisplay?.height ?: 0

        if (height > 0) {
            // For example, a display height of 2000 with a visible frame bottom of 1200 and
            // safeTop 80 gives 880 px of padding. A frame bottom of 2000 with safeTop 0 gives 0.
            // Negative results are clamped to 0.
            val keyboard = height - bounds.bottom + safeTop
            view?.setPadding(0, 0, 0, if (keyboard < 0) 0 else keyboard)
        }
    }

    private fun removeKeyboardListener() {
        // Does nothing when no listener was installed.
        keyboardListener ?: return
        window?.decorView?.takeIf { it.viewTreeObserver?.isAlive == true }?.let {
            it.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
            // Clears the keyboard padding so the decor view returns to its full height.
            window?.decorView?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * dismiss()内部完成后
     */
    private fun dismissInternal(callback: (() -> Unit)?) {
        // Stops any auto close timer before closing, so the timer cannot call dismiss() again
        // afterwards.
        actionSheet.setAutoClose(false)
        try { super.dismiss() } catch (e: Exception) { }
        callback?.invoke()
        // Cleared last, after the callback, so another forced dismiss is possible only once this
        // one has finished.
        dismissPending = false
    }

    /**
     * Returns the existing config or creates and stores one, so repeated setters overwrite fields
     * of the same object.
     */
    private fun ensureConfig(): PopupConfig {
        return popupConfig ?: PopupConfig().also {
            popupConfig = it
        }
    }

    private fun updateScrollMask() {
        // Does nothing until the scroller has a child.
        if (actionSheet.contentScroller.childCount == 0) return
        val contentScroller = actionSheet.contentScroller
        val scrollMask = actionSheet.scrollerMask
        // For example, a child 900 px tall inside a 600 px scroller is scrollable, while a 500 px
        // child is not.
        val scrollable = contentScroller.getChildAt(0).height > contentScroller.height

        when {
            // Content is padded by the mask height so its end can scroll clear of the mask. In
            // night mode the mask never becomes VISIBLE, so this branch runs again on later calls
            // while the content stays scrollable.
            scrollable && scrollMask.visibility != View.VISIBLE -> {
                if (!actionSheet.actionSheetNightMode) {
                    scrollMask.visibility = View.VISIBLE
                }
                val padding = context.resources
                    .getDimension(R.dimen.global_driver_bottom_popup_scroll_mask_height)
                    .toInt()
                actionSheet.content.setPadding(0, 0, 0, padding)
            }
            // The mask is hidden and the padding removed only when the content fits again after
            // the mask had been shown.
            contentScroller.getChildAt(0).height <= contentScroller.height
                    && scrollMask.visibility == View.VISIBLE -> {
                scrollMask.visibility = View.GONE
                actionSheet.content.setPadding(0, 0, 0, 0)
            }
        }
    }

    private fun createShowAnimation(): ((() -> Unit)?) -> Unit {
        // TRANS maps to the slide-up. SMOOTH_ALPHA maps to a background height transition followed
        // by a fade-in.
        return when (cutInType) {
            CutInType.TRANS -> this::playWindowPopUpAnimation
            CutInType.SMOOTH_ALPHA -> this::playWindowTransAnimation
        }
    }

    private fun createHideAnimation(): ((() -> Unit)?) -> Unit {
        // The hide animation mirrors the show mapping: TRANS slides down and SMOOTH_ALPHA fades
        // out.
        return when (cutInType) {
            CutInType.TRANS -> this::playWindowPopDownAnimation
            CutInType.SMOOTH_ALPHA -> this::playWindowFadeOutAnimation
        }
    }

    /**
     * 从底部弹出消息窗口动画
     */
    private fun playWindowPopUpAnimation(onFinish: (() -> Unit)?) {
        // The sheet is hidden first so it is not drawn at its resting position before the animator
        // moves it off-screen.
        actionSheet.visibility = View.INVISIBLE
        // Posting waits for layout, so measuredHeight is valid when the start offset is taken.
        actionSheet.post {
            updateScrollMask()
            val height = actionSheet.measuredHeight.toFloat()
            // Starts translated down by its own height, fully below its resting place, and ends at
            // 0.
            showAnimator = ObjectAnimator.ofFloat(actionSheet, "translationY", height, 0f).apply {
                duration = DEFAULT_ANIM_DURATION
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        actionSheet.visibility = View.VISIBLE
                    }

                    // onFinish also runs on cancel, so refresh() and showInternal continue even
                    // when the animation is cut short.
                    override fun onAnimationEnd(animation: Animator) {
                        onFinish?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        onFinish?.invoke()
                    }
                })
            }
            showAnimator!!.start()
        }
    }

    /**
     * 向底部收起消息窗口动画
     */
    private fun playWindowPopDownAnimation(onFinish: (() -> Unit)?) {
        // Made VISIBLE so the slide-down is drawn even if an earlier pop-up had left the sheet
        // INVISIBLE.
        actionSheet.visibility = View.VISIBLE
        actionSheet.post {
            val height = actionSheet.measuredHeight.toFloat()
            // Slides from its resting place down by its own height, ending off-screen.
            hideAnimator = ObjectAnimator.ofFloat(actionSheet, "translationY", 0f, height).apply {
                duration = DEFAULT_ANIM_DURATION
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onFinish?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        onFinish?.invoke()
                    }
                })
            }
            hideAnimator?.start()
        }
    }

    /**
     * 背景高度过渡到内容高度后Alpha显示
     */
    private fun playWindowTransAnimation(onFinish: (() -> Unit)?) {
        actionSheet.post {
            updateScrollMask()
            val mainBg = actionSheet.mainBg
            val mainContainer = actionSheet.mainContainer
            // Animates the background from its current pixel height to the new content height. For
            // example, after a fade-out pinned it at 800 px, new 500 px content animates 800 to
            // 500.
            showAnimator = ValueAnimator.ofInt(mainBg.height, mainContainer.height).apply {
                duration = DEFAULT_ANIM_DURATION
                addUpdateListener {
                    mainBg.layoutParams.height = it.animatedValue as Int
                    mainBg.requestLayout()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Restores MATCH_PARENT so the background follows later layout changes,
                        // then fades the sections in.
                        mainBg.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        mainBg.requestLayout()
                        playWindowFadeInAnimation(onFinish)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        mainBg.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        mainBg.requestLayout()
                        playWindowFadeInAnimation(onFinish)
                    }
                })
            }
            showAnimator!!.start()
        }
    }

    /**
     * 关闭窗口Alpha隐藏
     */
    private fun playWindowFadeOutAnimation(onFinish: (() -> Unit)?) {
        // Runs immediately without posting, fading every section from 1 to 0 over 300 ms.
        hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = DEFAULT_ANIM_DURATION
            addUpdateListener { updateContentAlpha(it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Pins the background to its current pixel height so the next height
                    // transition starts from the old size rather than from MATCH_PARENT.
                    val params = actionSheet.mainBg.layoutParams
                    params.height = actionSheet.mainBg.height
                    actionSheet.mainBg.layoutParams = params
                    onFinish?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    val params = actionSheet.mainBg.layoutParams
                    params.height = actionSheet.mainBg.height
                    actionSheet.mainBg.layoutParams = params
                    onFinish?.invoke()
                }
            })
        }
        hideAnimator!!.start()

    }

    /**
     * 窗口显示Alpha显示
     */
    private fun playWindowFadeInAnimation(onFinish: (() -> Unit)?) {
        // Fades the sections from 0 to 1. FinishListener runs onFinish on end or cancel.
        showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DEFAULT_ANIM_DURATION
            addUpdateListener { updateContentAlpha(it) }
            addListener(FinishListener(onFinish))
        }
        showAnimator!!.start()
    }

    /**
     * 同步ActionSheet各区域的透明度
     */
    private fun updateContentAlpha(animator: ValueAnimator) {
        // Each section gets the same alpha on every frame.
        val alpha = animator.animatedValue as Float
        actionSheet.extraContainer.alpha = alpha
        actionSheet.titleContainer.alpha = alpha
        actionSheet.contentContainer.alpha = alpha
        actionSheet.buttonContainer.alpha = alpha
        actionSheet.bottomCustomContainer.alpha = alpha
        actionSheet.popupShadow.alpha = alpha
        // The gradient's alpha changes only while it is visible, so a gradient hidden by
        // setMaskType keeps its alpha.
        if (actionSheet.gradientMask.visibility == View.VISIBLE) {
            actionSheet.gradientMask.alpha = alpha
        }
    }
    //</editor-fold>
}

/**
 * Holds values set while the dialog was showing. refresh() replays every field, so any field never
 * set keeps these defaults and applies them. For example, titleVisible false hides a title that
 * had been set before show().
 */
private class PopupConfig {
    //extraInfo
    var extraInfoVisible = false
    var extraInfoText = ""
    var extraInfoStyle = ExtraInfoStyle.NEUTRAL

    //banner
    var bannerVisible = false
    var bannerText : String? = null
    var bannerResId = 0

    //title
    var titleVisible = false
    var titleText = ""
    var subTitleText = ""
    var subTitleVisible = false
    var titleAutoDismiss : Boolean = true
    var buttonClickHandler : ((View) -> Boolean)? = null

    //autoClose
    var autoCloseEnabled = false
    var autoCloseDelay = 0L
    var autoCloseCallback: (() -> Unit)? = null

    //custom
    var customView : View? = null
    var customLayoutParams : ViewGroup.LayoutParams? = null

    //button
    var buttonGroup : GlobalButtonGroup? = null

    //bottom
    var bottomCustomView : View? = null
    var bottomCustomLayoutParams : ViewGroup.LayoutParams? = null
}

/**
 * Runs the same callback whether the animation ends normally or is cancelled.
 */
class FinishListener(private val callback: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) { callback?.invoke() }
    override fun onAnimationCancel(animation: Animator) { callback?.invoke() }
}
