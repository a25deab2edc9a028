/*
 * Builds and shows the wallet's survey pop-ups from one server-supplied CommonSurveyDialogData,
 * picking one of five layouts (plain message, free-text input, two-level day/hour wheel, question
 * list, animated yes/no) by an integer type. getSurveyDialog returns either a WalletDialog, the
 * router path of a separate survey screen, or null, and showSurveyDialog accepts exactly those
 * results and shows or routes them. Each button and close handler dismisses the dialog and reports
 * back through the caller's callbacks, tagged with the question id and the dialog type. The
 * question-list layout uses the nested Content and Adapter classes to render questions as radio
 * rows or text inputs and to track selection. Content and the question-list branch also hand a
 * title-height callback to each other through a shared companion field, so one dialog must finish
 * building before the next begins.
 */
package com.didi.payment.commonsdk.commonview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.commonsdk.commonview.activity.SurveyAndInputActivity
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.spi.SurveyDialogInfo
import com.didi.payment.commonsdk.surveydialog.SurveyDialogModel
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.form.WalletFormItemRadio
import com.didi.payment.wallet_ui.hideSystemInputMethod
import com.didi.payment.wallet_ui.keyboard.system.SystemKeyboardListener
import com.didi.payment.wallet_ui.keyboard.system.SystemKeyboardUtils
import com.didi.payment.wallet_ui.viewbuilder.ViewBuilder
import com.didi.payment.wallet_ui.wheel.LinkageWheelAdapter
import com.didi.payment.wallet_ui.wheel.OptionLinkWheelBuilder
import com.didiglobal.driver.au.R
import kotlin.math.max

/**
 * Stateless holder: every entry point lives in the companion object, and the nested Content and
 * Adapter classes serve only the question-list (SURVEY) layout.
 */
class WalletSurveyDialog {
    companion object {
        /**
         * dialogType values 1 to 5 accepted by getSurveyDialog; 0, null or any other number yields
         * no dialog.
         */
        private const val COMMON = 1
        private const val INPUT = 2
        private const val WHEEL = 3
        private const val SURVEY = 4
        private const val ANIMATION = 5
        /**
         * Process-wide slot: Content.build stores a margin-adjusting callback here, and the SURVEY
         * branch takes it out and clears it right after building the drawer, so it holds a value
         * only between those two steps.
         */
        var titleHeightCallback: ((titleHeight: Int) -> Unit)? = null

        /**
         * Button theme and layout values compared against the server's button data; light and dark
         * also decide which of two buttons counts as positive and which as negative.
         */
        private const val BUTTON_LIGHT = "light"
        private const val BUTTON_DARK = "dark"
        private const val VERTICAL_BUTTON = "topDown"
        private const val HORIZONAL_BUTTON = "leftRight"

        /**
         * Button action values: cancel and continue only dismiss, link dismisses and then opens
         * linkUrl; any other action leaves the dialog open but still fires the report callback.
         */
        private const val BUTTON_CONTINUE_ACTION = "continue"
        private const val BUTTON_CANCEL_ACTION = "cancel"
        private const val BUTTON_LINK_ACTION = "link"

        /**
         * Created on first use with the application context, so building a dialog never creates
         * it; only a confirmed wheel selection does.
         */
        private val netModel: SurveyDialogModel by lazy { SurveyDialogModel(ApplicationContextProvider.getContext()) }

        /**
         * 显示dialog
         */
        fun showSurveyDialog(dialog: Any?, activity: Activity?) {
            // Accepts only the two results getSurveyDialog can return; a null, an unknown string
            // or any other type does nothing.
            dialog ?: return
            when {
                dialog is WalletDialog -> dialog.show()
                // This is the same path the SURVEY branch returns after storing its data in
                // SurveyDialogInfo and SurveyAndInputActivity, so routing here opens that screen
                // with the stored callbacks.
                dialog is String && dialog == "wallet://one/wallet_survey_dialog" -> {
                    activity ?: return
                    DRouter.build(dialog).start(activity)
                }
            }
        }

        /**
         * 创建surveyDialog
         * @param dialogType 弹窗类型
         * @param context    Context
         * @param info       问卷信息 [CommonSurveyDialogData]
         */
        fun getSurveyDialog(
            dialogType: Int?,//1 2 3 4 5 普通dialog、输入dialog、滚轮dialog、单选dialog、动画dialog
            context: Context?,
            info: CommonSurveyDialogData?,
            qid: Int = -1,
            isSingleSelect: Boolean = true,
            clickCallback: ((question: CommonSurveyDialogData.Question, position: Int) -> Unit)? = null,
            btnEnabledCallback: ((btn: AppCompatTextView?) -> Unit)? = null,
            messageCallBack: ((message: String) -> Unit)? = null,
            inputClickCallback: (() -> Unit)? = null,
            closeButtonOnClick: ((status: Int, level: Int) -> Unit)? = null,
            positiveButtonOnClick: ((status: Int, level: Int, inputContent: String?) -> Unit)? = null,
            closeClickReportCallback: ((status: Int, level: Int) -> Unit)? = null,
            animationBtnOnClick: ((level: Int, inputContent: String?) -> Unit)? = null,
            onLevel2InputClick: ((type: Int) -> Unit)? = null
        ): Any? {
            // Returns null with no side effects for a missing context, a missing or zero type,
            // and, through the unmatched when below, any type other than 1 to 5.
            context ?: return null
            dialogType ?: return null
            if (dialogType == 0) {
                return null
            }
            // Declared before the branches so the click lambdas capture the variable, not a value;
            // they read it at click time, after it has been assigned below.
            var dialog: WalletDialog? = null
            when (dialogType) {
                //普通dialog
                COMMON -> {
                    //动作按钮(最多2个)
                    val list = info?.buttons?.elements
                    // Left and right here are the second and first slots of WalletDrawerContent;
                    // they stay null when there are no buttons or more than two, so no action
                    // button is shown.
                    var rightClick: View.OnClickListener? = null
                    var leftClick: View.OnClickListener? = null
                    var textLeft: String? = null
                    var textRight: String? = null

                    if (!list.isNullOrEmpty()) {
                        when (list.size) {
                            // A single button always goes into the first slot and always reports
                            // through positiveButtonOnClick, whatever its theme.
                            1 -> {
                                val buttonAction = list[0]
                                textRight = buttonAction.text
                                // The callback fires after the action for every action value,
                                // including unknown ones that leave the dialog open.
                                rightClick = View.OnClickListener {
                                    when (buttonAction.action) {
                                        BUTTON_CANCEL_ACTION, BUTTON_CONTINUE_ACTION -> dialog?.dismiss()
                                        BUTTON_LINK_ACTION -> {
                                            dialog?.dismiss()
                                            if (!buttonAction.linkUrl.isNullOrEmpty()) {
                                                // Routes with the dialog's context; an empty or null
                                                // linkUrl only dismisses.
                                                DRouter.build(buttonAction.linkUrl).start(context!!)
                                            }
                                        }
                                    }
                                    positiveButtonOnClick?.invoke(qid, COMMON, null)
                                }
                            }
                            2 -> {
                                //取出两个按钮action
                                val positiveElement = if (list[0].theme == BUTTON_LIGHT) list[0] else list[1]//浅色按钮
                                val negativeElement = if (list[0].theme == BUTTON_DARK) list[0] else list[1]//深色按钮
                                //根据layout参数调整样式展示
                                if (info?.buttons?.layout == HORIZONAL_BUTTON) {
                                    textRight = negativeElement.text
                                    rightClick = View.OnClickListener {
                                        when (negativeElement.action) {
                                            BUTTON_CANCEL_ACTION, BUTTON_CONTINUE_ACTION -> dialog?.dismiss()
                                            BUTTON_LINK_ACTION -> {
                                                dialog?.dismiss()
                                                if (!negativeElement.linkUrl.isNullOrEmpty()) {
                                                    DRouter.build(negativeElement.linkUrl)
                                                        .start(context!!)
                                                }
                                            }
                                        }
                                        // Reports the dark button as a close-type event rather
                                        // than a positive one, with the COMMON level.
                                        closeClickReportCallback?.invoke(qid, COMMON)
                                    }

                                    textLeft = positiveElement.text
                                    leftClick = View.OnClickListener {
                                        when (positiveElement.action) {
                                            BUTTON_CANCEL_ACTION, BUTTON_CONTINUE_ACTION -> dialog?.dismiss()
                                            BUTTON_LINK_ACTION -> {
                                                dialog?.dismiss()
                                                if (!positiveElement.linkUrl.isNullOrEmpty()) {
                                                    DRouter.build(positiveElement.linkUrl)
                                                        .start(context!!)
                                                }
                                            }
                                        }
                                        positiveButtonOnClick?.invoke(qid, COMMON, null)
                                    }
                                } else {
                                    textLeft = negativeElement.text
                                    leftClick = View.OnClickListener {
                                        when (negativeElement.action) {
                                            BUTTON_CANCEL_ACTION, BUTTON_CONTINUE_ACTION -> dialog?.dismiss()
                                            BUTTON_LINK_ACTION -> {
                                                dialog?.dismiss()
                                                if (!negativeElement.linkUrl.isNullOrEmpty()) {
                                                    DRouter.build(negativeElement.linkUrl)
                                                        .start(context!!)
                                                }
                                            }
                                        }
                                        closeClickReportCallback?.invoke(qid, COMMON)
                                    }

                                    textRight = positiveElement.text
                                    rightClick = View.OnClickListener {
                                        when (positiveElement.action) {
                                            BUTTON_CANCEL_ACTION, BUTTON_CONTINUE_ACTION -> dialog?.dismiss()
                                            BUTTON_LINK_ACTION -> {
                                                dialog?.dismiss()
                                                if (!positiveElement.linkUrl.isNullOrEmpty()) {
                                                    DRouter.build(positiveElement.linkUrl)
                                                        .start(context!!)
                                                }
                                            }
                                        }
                                        positiveButtonOnClick?.invoke(qid, COMMON, null)
                                    }
                                }
                            }
                        }
                    }


                    //中间图片
                    var insertView: View? = null
                    // The picture is optional; without pic no insert view is added between content
                    // and buttons.
                    if (!info?.pic.isNullOrEmpty()) {
                        // The image is screen-width with side and top padding, and with
                        // adjustViewBounds and FIT_CENTER its height follows the loaded picture's
                        // aspect ratio.
                        val image = ImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                UiUtils.getScreenWidth(),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            setPadding(
                                dp2px(30),
                                dp2px(16),
                                dp2px(30),
                                0
                            )
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            adjustViewBounds = true
                        }
                        // The centred wrapper holds the image so the layout parameters above apply
                        // inside a LinearLayout.
                        insertView = LinearLayout(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            gravity = Gravity.CENTER
                            addView(image)
                        }
                        // Placeholders cover the loading period and load failures, so the slot
                        // never stays blank.
                        GlideUtils.loadX(
                            context!!,
                            info?.pic,
                            image,
                            errImageResId = R.drawable.wallet_icon_error_place_holder,
                            placeImageResId = R.drawable.wallet_icon_loading_place_holder
                        )
                    }

                    val builder = WalletDrawerContent.Builder().apply {
                        setTopImageUrl(info?.headIcon)
                        setTopImageTitle(info?.rewardText)
                        setBgImageUrl(info?.bgImg)
                        setTitle(info?.title)//标题
                        // Highlights parts of the subtitle in a fixed colour through
                        // TextHighlightUtil before display.
                        setContent(TextHighlightUtil.highlight(Color.parseColor("#FF6F26"), info?.subTitle))//内容
                        // Must agree with the slot assignment above: the horizontal flag and the
                        // first/second texts are set from the same layout value.
                        setHorizontalAction(info?.buttons?.layout == HORIZONAL_BUTTON)       //touch按钮的方向
                        setFirstBtnText(textRight)
                        setSecondBtnText(textLeft)
                        setFirstClickListener(rightClick)

                        // The close icon appears only when isXcancel is exactly true; null counts
                        // as hidden.
                        setShowClose(info?.isXcancel == true)//是否要关闭按钮

                        setSecondClickListener(leftClick)
                        setInsertView(insertView)
                        // Close reports through closeButtonOnClick, which is separate from the
                        // dark button's closeClickReportCallback.
                        setCloseClickListener(View.OnClickListener {
                            dialog?.dismiss()//隐藏dialog
                            closeButtonOnClick?.invoke(qid, COMMON)
                        })
                    }
                    // The trailing 16 is passed through to WalletDialog as given; every branch
                    // uses the same value.
                    dialog = WalletDialog.configDrawer(
                        context,
                        builder,
                        gravityBottom = false,
                        shadowBackInvalid = false,
                        16
                    )
                }
                //输入dialog
                INPUT -> {
                    // The input view carries its own confirm button, configured from the first
                    // server button, with the dark style when that button's theme is dark.
                    val inputView = ReasonInputView(context).apply {
                        configButton(
                            true,
                            info?.buttons?.elements?.get(0)?.text,
                            info?.buttons?.elements?.get(0)?.theme == BUTTON_DARK
                        ) {
                            // Order on confirm: optional success toast, drop focus and hide the
                            // keyboard, dismiss, then report the typed text with the INPUT level.
                            if (!info?.completeToast.isNullOrEmpty()) {
                                WalletToast.toastSuccess(context, info?.completeToast)
                            }
                            // The keyboard is hidden only when the edit text has focus, so a
                            // confirm with the keyboard already closed skips that step.
                            val editText = mEditText
                            if (editText != null && editText.hasFocus()) {
                                editText.clearFocus()
                                hideSystemInputMethod(editText)
                            }
                            dialog?.dismiss()
                            positiveButtonOnClick?.invoke(qid, INPUT, input)
                        }
                        // Falls back to a built-in hint string and a 200-character limit when the
                        // server gives neither.
                        setEditTextHint(info?.contentOfInput
                            ?: context.getString(R.string.Fleet_feedback_Please_describe_wzte))//编辑框文字
                        setMaxLen(info?.lengthOfInput ?: 200)//最大编辑字数
                        // Tapping the text field reports only the INPUT type, not the text.
                        inputClickListener = {
                            onLevel2InputClick?.invoke(INPUT)
                        }
                    }

                    // No action buttons are set on the drawer; confirming is done only through the
                    // input view's own button.
                    val builder = WalletDrawerContent.Builder().apply {
                        setTitle(info?.title)//标题
                        setBgImageUrl(info?.bgImg)
                        setInsertView(inputView)
                        setShowClose(info?.isXcancel == true)//是否要关闭按钮
                        setCloseClickListener(View.OnClickListener {
                            dialog?.dismiss()//隐藏dialog
                            closeButtonOnClick?.invoke(qid, INPUT)
                        })
                    }
                    dialog = WalletDialog.configDrawer(
                        context,
                        builder,
                        gravityBottom = false,
                        shadowBackInvalid = false,
                        16
                    )
                }
                //滚轮dialog
                WHEEL -> {
                    // Each day entry carries a display label and a list of hour entries, and each
                    // hour entry has its own label and a time value.
                    val dayOptions = info?.selectComponents?.data
                    // Two linked adapters: the root "day" column lists every day, and the child
                    // "hour" column lists the hours of the day at rootIndex. With a null data list
                    // this stays null and no columns are added.
                    val wheelAdapters = dayOptions?.run {
                        listOf(
                            object : LinkageWheelAdapter<String>("day", childName = "hour") {
                                override fun getItemsCountByRoot(
                                    keyValue: String?,
                                    rootIndex: Int,
                                    key: String
                                ): Int {
                                    // The day column ignores the root arguments and always shows
                                    // the full day list.
                                    return this@run.size
                                }

                                override fun getItemByRoot(
                                    keyValue: String?,
                                    rootIndex: Int,
                                    key: String,
                                    itemIndex: Int
                                ): String {
                                    // A missing label shows as an empty row rather than failing.
                                    return this@run[itemIndex].display ?: ""
                                }
                            }
                            ,
                            object : LinkageWheelAdapter<String>(
                                "hour",
                                parentName = "day"
                            ) {
                                override fun getItemsCountByRoot(
                                    keyValue: String?,
                                    rootIndex: Int,
                                    key: String
                                ): Int {
                                    // Example: with the second day selected (rootIndex 1) and
                                    // three hours under it, the hour column shows three rows; a
                                    // day without hours shows none.
                                    return this@run[rootIndex].hour?.size ?: 0
                                }

                                override fun getItemByRoot(
                                    keyValue: String?,
                                    rootIndex: Int,
                                    key: String,
                                    itemIndex: Int
                                ): String {
                                    return this@run[rootIndex].hour?.get(itemIndex)?.display ?: ""
                                }
                            }
                        )
                    }
                    val builder = OptionLinkWheelBuilder().apply {
                        setTitle(info?.selectComponents?.innerTitle)
                        // Keeps the last chosen positions when the wheel is reopened.
                        setKeepLastSelected(true)
                        setShowDelete(false)
                        setConfirmText(
                            info?.buttons?.elements?.get(0)?.text
                        )
                        // selectMap holds the chosen index of each column under its column name;
                        // the indexes look up the day and then that day's hour to get its time.
                        setConfirmClick { selectMap ->
                            dayOptions?.let { days ->
                                val time =
                                    days[(selectMap["day"]!! as Number).toInt()].hour
                                        ?.get((selectMap["hour"]!! as Number).toInt())?.time
                                // Nothing is reported or sent when the chosen hour has no time
                                // value.
                                time?.let {
                                    // The caller is told first, with the time as text; the network
                                    // request follows and reports its result only through a toast.
                                    positiveButtonOnClick?.invoke(qid, WHEEL, time.toString())
                                    // Errno 0 shows the server message as a success toast; any
                                    // other errno shows it as a failure toast.
                                    netModel.setDelayPush(time, object : WNetCallback<WBaseResp>() {
                                        override fun onSuccess(response: WBaseResp) {
                                            if (response.errno == 0) {
                                                WalletToast.toastSuccess(context, response.errmsg)
                                            } else {
                                                WalletToast.toastFail(context, response.errmsg)
                                            }
                                        }
                                    })
                                }
                            }
                            // Both confirm and cancel return true to the wheel builder, even when
                            // no time was found.
                            true
                        }
                        // Cancel reports through closeButtonOnClick with the WHEEL level.
                        setCancelClick {
                            closeButtonOnClick?.invoke(
                                qid,
                                WHEEL
                            )
                            true
                        }
                        addAllItem(wheelAdapters)
                    }
                    // Uses the linkage-wheel variant of WalletDialog, with the same flags as the
                    // drawer branches.
                    dialog = WalletDialog.configLinkageOptionWheel(
                        context,
                        builder,
                        gravityBottom = false,
                        shadowBackInvalid = false,
                        16
                    )
                }
                //系统样式多选dialog
                SURVEY -> {
                    // The drawer is created before the type check, so when the separate screen is
                    // chosen below, this dialog is dropped without being shown.
                    dialog = WalletDialog.createDrawer(
                        context,
                        titleAlphaEnable = 16
                    )
                    // The first question's questionInfoType decides the form: 2 sends the whole
                    // survey to a separate screen, anything else (including no questions) builds
                    // the list in this dialog.
                    info?.questions?.firstOrNull().apply {
                        if (this?.questionInfoType == 2) {
                            // Everything the screen needs is stored in static fields before the
                            // route is returned; they must be in place before showSurveyDialog
                            // routes to the path.
                            SurveyDialogInfo.info = info
                            // The screen's confirm and close map to the same callbacks, with the
                            // SURVEY level, as the in-dialog buttons below.
                            SurveyAndInputActivity.firstClickListener = {
                                positiveButtonOnClick?.invoke(qid, SURVEY, null)
                            }
                            SurveyAndInputActivity.closeClickListener = {
                                closeButtonOnClick?.invoke(qid, SURVEY)
                            }
                            SurveyAndInputActivity.textChangeListener = messageCallBack
                            SurveyAndInputActivity.inputClickListener = inputClickCallback
                            SurveyAndInputActivity.onSurveyItemClick = clickCallback
                            SurveyAndInputActivity.onBtnEnableChange = btnEnabledCallback
                            // Returns from getSurveyDialog directly, so the in-dialog builder
                            // below is never reached in this case.
                            return "wallet://one/wallet_survey_dialog"
                        }
                    }

                    // In-dialog list: Content renders the questions, and the first button confirms
                    // the whole survey.
                    val builder = WalletDrawerContent.Builder().apply {
                        setTitle(info?.title)//标题
                        setBgImageUrl(info?.bgImg)
                        // Content receives the same selection, text and input callbacks the caller
                        // passed, and forwards them from the Adapter's rows.
                        val content = Content(
                            info?.questions,
                            isSingleSelect,
                            clickCallback,
                            messageCallBack,
                            inputClickCallback
                        )
                        setInsertViewBuilder(content)
                        setShowClose(info?.isXcancel == true)//是否要关闭按钮
                        // Only the first server button is used, as the single confirm button.
                        setFirstBtnText(info?.buttons?.elements?.get(0)?.text)
                        // Confirm dismisses, shows completeToast if one is set, then reports with
                        // no input text; reading answers is left to the item callbacks.
                        setFirstClickListener(View.OnClickListener {
                            dialog?.dismiss()
                            if (!info?.completeToast.isNullOrEmpty()) {
                                WalletToast.toastSuccess(context, info?.completeToast)
                            }
                            positiveButtonOnClick?.invoke(qid, SURVEY, null)
                        })

                        setCloseClickListener(View.OnClickListener {
                            dialog?.dismiss()
                            closeButtonOnClick?.invoke(qid, SURVEY)
                        })
                    }
                    // Content.build stores its margin callback in titleHeightCallback; that slot
                    // is read only after this build.
                    val drawerContent = builder.build(context!!)
                    // Taken and cleared at once, so a later SURVEY dialog cannot run this dialog's
                    // callback against the wrong list.
                    val onTitleHeight = titleHeightCallback
                    titleHeightCallback = null
                    // Posted so the title has been laid out and lineCount is known. Example: a
                    // two-line title passes 2 × dp2px(24) to the callback, which turns it into the
                    // list's top margin.
                    drawerContent.mTvTitle.post {
                        onTitleHeight?.invoke(drawerContent.mTvTitle.lineCount * drawerContent.mTvTitle.dp2px(24))
                    }
                    // The confirm button starts enabled only when the first button's theme is
                    // light; btnEnabledCallback then gets the button to manage its enabled state
                    // as answers change.
                    drawerContent.mTvBtnVerticalFirst.apply {
                        isEnabled = info?.buttons?.elements?.get(0)?.theme == BUTTON_LIGHT
                        btnEnabledCallback?.invoke(this)
                    }

                    dialog?.setContentView(drawerContent)
                }
                //气泡文字动画dialog
                ANIMATION -> {
                    // Built around YesOrNoAnimationView, whose yes/no taps and input confirm all
                    // report through animationBtnOnClick with a numeric level.
                    dialog = WalletDialog.createDrawer(context)
                    // Missing yes/no titles become empty strings, so the view always receives
                    // text.
                    val animView = YesOrNoAnimationView(context)
                    animView.yesNewTitle = info?.titleList?.titleOfYes ?: ""
                    animView.noNewTitle = info?.titleList?.titleOfNo ?: ""
                    animView.setInputHint(info?.contentOfInput)

                    // Input confirm: optional toast, drop focus and hide the keyboard, dismiss,
                    // then report level 3 with the typed text.
                    animView.inputView?.configButton(
                        btnText = info?.buttons?.elements?.get(0)?.text,
                        isDark = info?.buttons?.elements?.get(0)?.theme == BUTTON_DARK,
                        block = {
                            if (!info?.completeToast.isNullOrEmpty()) {
                                WalletToast.toastSuccess(context, info?.completeToast)
                            }
                            animView.inputView?.mEditText?.apply {
                                if (hasFocus()) {
                                    clearFocus()
                                    hideSystemInputMethod(this)
                                }
                            }
                            dialog?.dismiss()
                            animationBtnOnClick?.invoke(3, animView.inputView?.input)
                        }//确认
                    )
                    // it is the tapped choice from the animation view: 1 shows the optional toast
                    // and dismisses after a 2000 ms delay, reporting level 1; 2 reports level 2 at
                    // once and leaves the dialog open.
                    animView.animBtnClick = {
                        val action = Runnable {
                            // Runs from the view's message queue, so the dismissal and the level 1
                            // report arrive together after the delay.
                            dialog?.dismiss()
                            animationBtnOnClick?.invoke(1, null)
                        }
                        when (it) {
                            1 -> {
                                if (!info?.completeToast.isNullOrEmpty()) {
                                    WalletToast.toastSuccess(
                                        context,
                                        info?.completeToast
                                    )
                                }
                                animView.postDelayed(action,2000)
                            }
                            2 -> animationBtnOnClick?.invoke(2, null)
                        }
                    }

                    // The title starts as the default title, and the animation view gets a
                    // reference to the title view below so it can change it.
                    val builder = WalletDrawerContent.Builder().apply {
                        setTitle(info?.titleList?.titleOfDefault)//标题
                        setInsertView(animView)
                        setShowClose(info?.isXcancel == true)//是否要关闭按钮
                        setBgImageUrl(info?.bgImg)
                        // Closing reports level 0, which sets it apart from the three button
                        // outcomes.
                        setCloseClickListener(View.OnClickListener {
                            dialog?.dismiss()
                            animationBtnOnClick?.invoke(0, null)
                        })
                    }
                    // The drawer is built here rather than by WalletDialog so the title and footer
                    // views are available to the animation view and to the keyboard listener.
                    val content = builder.build(context!!)
                    animView.tvTitle = content.mTvTitle
                    dialog?.setContentView(content)

                    // Lifts the footer above the system keyboard while it is open and resets it
                    // when the keyboard closes.
                    SystemKeyboardUtils.setSystemKeyboardListener(dialog?.window?.decorView, object : SystemKeyboardListener {
                        override fun onKeyboardChanged(visible: Boolean, height: Int) {
                            val footerView = content.mFooterView
                            if (footerView != null) {
                                // Example: a 900 px keyboard with 30 dp at 90 px gives -810, so
                                // the footer moves up 810 px; a keyboard shorter than 30 dp gives
                                // 0.
                                val translationY = if (visible) {
                                    -max(0, height - UiUtils.getPxByDp(30))
                                } else 0
                                // Uses the footer's offset from before this update, so it must run
                                // before the footer's translation is changed on the next line.
                                content.mContentContainer.translationY = footerView.translationY - translationY
                                footerView.translationY = translationY.toFloat()
                            }
                        }
                    })

                }
            }
            // Null here means the type matched no branch.
            return dialog
        }
    }

    /**
     * Builds the scrolling question list for the in-dialog SURVEY layout and keeps the selection
     * rule (single or multiple) for the Adapter's rows.
     */
    class Content(
        private val list: List<CommonSurveyDialogData.Question>?,
        private val singleSelect: Boolean,
        private val onItemClick: ((question: CommonSurveyDialogData.Question, position: Int) -> Unit)?,
        private val onTextChanged: ((msg: String) -> Unit)?,
        private val onInputClick: (() -> Unit)?
    ) : ViewBuilder {

        /**
         * Returns null without a context; otherwise a vertical container holding one RecyclerView.
         */
        override fun build(context: Context?): View? {
            context ?: return null
            //创建插入View
            val linear = LinearLayout(context)
            linear.orientation = LinearLayout.VERTICAL
            linear.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val rv = RecyclerView(context)
            // Stored in the shared companion slot for the SURVEY branch to call once the title is
            // measured. The top margin is a fixed share of the screen width minus 30 dp and the
            // title height; for example, a width of 1080 px gives 311 px, minus those two values.
            titleHeightCallback = {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, (UiUtils.getScreenWidth() * 324) / 1125 - (rv.dp2px(30) + it), 0, 0)
                rv.layoutParams = params
            }
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter copies the list's Question references, so isSelected changes made here
            // through list are the same objects the adapter draws.
            val adapter = Adapter(context, onItemClick, onTextChanged, onInputClick)
            adapter.setData(list)
            // Called by a row after it has already flipped its question's isSelected, so the code
            // below sees the new state.
            adapter.onSelectedChanged = {
                if (singleSelect) {
                    // Single select: a tap on a different row first clears the previously selected
                    // question and redraws it. preSelected -1 matches no index, so the first tap
                    // clears nothing.
                    if (it != adapter.preSelected) {
                        list?.forEachIndexed { index, question ->
                            if (index == adapter.preSelected) {
                                question.isSelected = !question.isSelected
                                adapter.notifyItemChanged(adapter.preSelected)
                            }
                        }
                    }
                    adapter.notifyItemChanged(it)
                    // Example: preSelected 0, tap row 2 → row 0 is cleared and preSelected becomes
                    // 2; tapping row 2 again unselects it and preSelected becomes -1.
                    adapter.preSelected = if (list?.get(it)?.isSelected == true) it else -1
                } else{
                    // Multiple select: selectedList is rebuilt from scratch from every question's
                    // flag, so it always lists selected indexes in ascending order.
                    adapter.selectedList.clear();
                    list?.forEachIndexed { index, question ->
                        if (question.isSelected)
                            adapter.selectedList.add(index)
                    }
                    adapter.notifyItemChanged(it)
                }
            }
            rv.adapter = adapter
            linear.addView(rv)
            return linear
        }
    }

    /**
     * Shows each question as a radio row or a text-input row by its questionInfoType and forwards
     * row events to the callbacks and to Content's selection handler.
     */
    class Adapter(
        private val context: Context,
        private val onItemClick: ((question: CommonSurveyDialogData.Question, position: Int) -> Unit)?,
        private val onTextChanged: ((msg: String) -> Unit)?,
        private val onInputClick: (() -> Unit)?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A private copy of the list given to setData, holding the same Question objects.
         */
        private var questionList: MutableList<CommonSurveyDialogData.Question> = ArrayList()
        /**
         * Set by Content; rows call it with their position after toggling.
         */
        var onSelectedChanged: ((index: Int) -> Unit)? = null
        /**
         * Index of the single selected row in single-select mode, or -1 for none; kept up to date
         * by Content.
         */
        var preSelected = -1
        /**
         * Indexes of selected rows in multi-select mode; filled only by Content.
         */
        var selectedList = mutableListOf<Int>()


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = WalletFormItemRadio(context)
            // Type 1 gives a radio row; every other type gives a text input whose own button is
            // hidden.
            return if (viewType == 1) VH(view, onItemClick) else {
                val reasonInput = ReasonInputView(context)
                reasonInput.configButton(false, isDark = false)
                ReasonVH(reasonInput)
            }
        }

        /**
         * Row for free-text questions; the question's content becomes the input hint.
         */
        inner class ReasonVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun config(title: String, callback: ((msg: String) -> Unit)?) {
                val view = itemView as? ReasonInputView ?: return
                view.setEditTextHint(title)
                // A null text is passed on as an empty string.
                view.textChangeListener = { callback?.invoke(it ?: "") }
                view.inputClickListener = onInputClick
            }
        }

        inner class VH(
            itemView: View,
            private val onItemClick: ((question: CommonSurveyDialogData.Question, position: Int) -> Unit)?
        ) : RecyclerView.ViewHolder(itemView) {

            /**
             * A question without a qid is left as the view already was, with no click handling
             * set.
             */
            fun bindData(info: CommonSurveyDialogData.Question, position: Int) {
                info.qid ?: return
                val itemView = itemView as WalletFormItemRadio
                itemView.config(
                    info.content,
                    info.isSelected,
                    2,
                    ColorDrawable(Color.TRANSPARENT),
                    onSelectorClickListener = {
                        val isSelected = if (it.isSelect()) {
                            // The radio flips its own visual state here, and the new state is
                            // copied into the question before Content's handler and the caller's
                            // callback run, in that order.
                            it.toClose()
                            false
                        } else {
                            it.toOpen()
                            true
                        }
                        info.isSelected = isSelected
                        onSelectedChanged?.invoke(position)
                        onItemClick?.invoke(info, position)
                        false
                    }
                )
            }

        }

        /**
         * Questions without a questionInfoType count as type 1, so they always get VH and
         * bindData.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is VH) {
                holder.bindData(questionList[position], position)
            } else if (holder is ReasonVH) {
                holder.config(questionList[position].content ?: "", onTextChanged)
            }

        }

        override fun getItemCount(): Int {
            return questionList.size
        }

        /**
         * Null type counts as 1, the radio row.
         */
        override fun getItemViewType(position: Int): Int {
            return questionList[position].questionInfoType ?: 1
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(list: List<CommonSurveyDialogData.Question>?) {
            // A null list is ignored and the current rows stay; otherwise the rows are replaced.
            list ?: return
            questionList.clear()
            questionList.addAll(list)
            // Redraws every row because the whole list may have changed.
            notifyDataSetChanged()
        }


    }
}
