/*
 * Shows the safety toolkit as a bottom sheet dialog whose banner pager, three menu lists and
 * passenger verification card are rebuilt from SFDetailBean data pushed by SafeToolkitRepository.
 * The init block inflates the layout, finds the views and subscribes dataObserver. Each new data
 * version then flows through updateSheetHeight, refreshBanner, refreshMenus and
 * refreshPassengerCard in that order. Showing the dialog registers it on the default EventBus and
 * posts a TextHolder; dismissing posts another TextHolder and detaches from both EventBus and the
 * repository, and the host's ON_DESTROY also detaches them. Inner adapters render banner pages,
 * banner buttons, menu rows and verification rows, route taps through Router or ActivityHelper,
 * and report shows and clicks to SafetyToolkitTracker.
 */
package com.didiglobal.driver.comp.safetoolkit

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.DrawableUtil
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.router.Router
import com.didiglobal.driver.common.widget.adapter.BaseRecyclerAdapter
import com.didiglobal.driver.common.widget.adapter.BaseRecyclerDividAdapter
import com.didiglobal.driver.common.widget.adapter.BaseViewHolder
import com.didiglobal.driver.common.widget.round.RoundCornerRelativelayout
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean
import com.didiglobal.driver.comp.safetoolkit.support.Placeholder
import com.didiglobal.driver.comp.safetoolkit.support.TextHolder
import com.didiglobal.driver.comp.safetoolkit.widget.PageIndicator
import com.didiglobal.driver.comp.safetoolkit.widget.bottomsheet.NestedBottomSheetBehavior
import com.didiglobal.driver.comp.safetoolkit.widget.bottomsheet.NestedBottomSheetDialog
import com.didiglobal.kotlinext.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Bottom sheet bound to one Activity, which it uses for routing, for the window service and, when
 * it is a ComponentActivity, for lifecycle cleanup.
 */
class SFDetailDialog constructor(private val activity: Activity) :
        NestedBottomSheetDialog(activity, R.style.SFDetailDialog) {

    /**
     * Latest snapshot accepted by dataObserver. It stays null until the repository delivers data
     * with a new version, and the rule link handler reads it again at tap time.
     */
    private var detailData: SFDetailBean? = null
    /**
     * Inflated without a parent so that setContentView can place it inside the sheet container;
     * its parent after that call is the view the behavior is taken from.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.safetool_detail_dialog_layout, null)
    /**
     * Assigned in init from the content's parent; updateSheetHeight is the only place that changes
     * it, setting the peek height.
     */
    private val sheetBehavior: NestedBottomSheetBehavior<View>

    private var bannerContainer: RoundCornerRelativelayout? = null
    private var bannerPager: ViewPager? = null
    private var bannerIndicator: PageIndicator? = null

    /**
     * Declared nullable but dereferenced with !! when dark mode is bound in init, so the layout
     * has to contain R.id.menuContainer.
     */
    private var menuContainer: View?

    private var topMenuRv: RecyclerView? = null
    private var bottomMenuRv: RecyclerView? = null
    private var otherMenuRv: RecyclerView? = null

    private var passengerCard: CardView? = null
    private var passengerPhoto: ImageView? = null
    private var passengerName: TextView? = null
    private var starIcon: ImageView? = null
    private var starNum: TextView? = null
    private var infoListRv: RecyclerView? = null
    private var arrowImage: ImageView? = null
    private var moreText: TextView? = null
    private var safetySymbol: ImageView? = null
    private var webUrlLayout: ConstraintLayout? = null
    /**
     * Version string of the data currently on screen. It starts null, so a first emission whose
     * dataVersion is also null is skipped entirely.
     */
    private var currentDataVersion: String? = null
    private val dataObserver = object : Observer<SFDetailBean?> {
        override fun onChanged(newData: SFDetailBean?) {
            // Refreshes only on a version change. If the same bean is posted twice, or a new bean
            // carries the version already shown, the observer returns before any view work. A null
            // bean is compared through a null version.
            if (currentDataVersion == newData?.dataVersion) {
                return
            }
            detailData = newData
            currentDataVersion = detailData?.dataVersion
            // The height is computed before the sections are rebuilt. It reads only detailData and
            // no view state, so this order of calls is free to change.
            updateSheetHeight()
            refreshBanner()
            refreshMenus()
            refreshPassengerCard()
        }
    }

    init {
        // Must run before NestedBottomSheetBehavior.from below, because the content only gains the
        // sheet container as its parent inside this call.
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // EventBus registration follows each show rather than construction, so a Placeholder event
        // only closes a dialog that is on screen.
        setOnShowListener {
            registerEvents()
        }
        // Every way of closing runs handleDismiss: the handle, an outside touch, back, a routed
        // tap or a Placeholder event.
        setOnDismissListener {
            handleDismiss()
        }
        sheetBehavior = NestedBottomSheetBehavior.from(contentView.parent as View)
        bannerContainer = findViewById(R.id.bannerContainer)
        bannerPager = findViewById(R.id.topBanner)
        bannerIndicator = findViewById(R.id.bannerIndicator)

        menuContainer = findViewById(R.id.menuContainer)
        topMenuRv = findViewById(R.id.horizonalMenuRv)
        bottomMenuRv = findViewById(R.id.horizonalMenuNewRv)
        otherMenuRv = findViewById(R.id.verticalMenuRv)

        //paxVerifyCard
        passengerCard = findViewById(R.id.passenger_card)
        passengerPhoto = findViewById(R.id.passenger_photo)
        passengerName = findViewById(R.id.passenger_name)
        starIcon = findViewById(R.id.star)
        starNum = findViewById(R.id.star_num)
        infoListRv = findViewById(R.id.info_list)
        arrowImage = findViewById(R.id.arrow_image)
        moreText = findViewById(R.id.more_text)
        safetySymbol = findViewById(R.id.safety_symbol)
        webUrlLayout = findViewById(R.id.web_url_layout)

        //close button
        findViewById<View>(R.id.topHandlerView)?.setOnClick {
            dismiss()
        }

        // refreshBanner tracks the first page. This listener reports each page the user swipes to,
        // using that detail's track data.
        bannerPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (bannerPager?.adapter as BannerAdapter).getItem(position)?.run {
                    SafetyToolkitTracker.trackOperationShow(
                            SafeToolkitRepository.getDriverId(),
                            SafeToolkitRepository.getCityId(),
                            track)
                }
            }
        })
        // The light background is applied directly. The bound action swaps to color_353535 when
        // dark mode applies and back to white on revert.
        menuContainer.setBackgroundColorRes(R.color.white)
        DarkModeManager.bindViewAction(menuContainer!!, object : DarkModeManager.ViewAction() {
            override fun apply() {
                menuContainer.setBackgroundColorRes(R.color.color_353535)
            }

            override fun revert() {
                menuContainer.setBackgroundColorRes(R.color.white)
            }
        })
        // The repository observer is attached once per dialog instance here. unregisterEvents
        // detaches it, both on dismiss and on activity destruction.
        SafeToolkitRepository.addObserver(dataObserver)
        (activity as? ComponentActivity)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.lifecycle.removeObserver(this)
                    unregisterEvents()
                }
            }
        })
    }

    /**
     * Runs on every show. It subscribes this dialog for Placeholder events, posts a TextHolder
     * carrying the latest banner pushId (null when there is no banner), then records a toolkit
     * view for the current driver and city.
     */
    private fun registerEvents() {
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(TextHolder(SafeToolkitRepository.getLatestDetail()?.banner?.pushId))
        SafetyToolkitTracker.trackToolkitView(SafeToolkitRepository.getDriverId(), SafeToolkitRepository.getCityId())
    }

    /**
     * Posts the same kind of TextHolder as registerEvents, so subscribers receive one on show and
     * one on dismiss. It then detaches from EventBus and the repository.
     */
    private fun handleDismiss() {
        EventBus.getDefault().post(TextHolder(SafeToolkitRepository.getLatestDetail()?.banner?.pushId))
        unregisterEvents()
    }

    /**
     * Can run twice, once from dismiss and again from activity destruction. The default EventBus
     * logs a warning rather than throwing when unregistering a subscriber it no longer holds.
     */
    private fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
        SafeToolkitRepository.removeObserver(dataObserver)
    }

    /**
     * Any Placeholder posted on the default bus while this dialog is registered closes it; the
     * event's content is never read.
     */
    @Subscribe
    fun closeDialog(placeholder: Placeholder) {
        dismiss()
    }

    /**
     * Rebuilds the verification card from detailData.paxVerifyCard. With no card the view is
     * hidden and nothing else runs. Otherwise the header, rating, verification list and rule link
     * are bound in turn.
     */
    private fun refreshPassengerCard() {
        if (detailData?.paxVerifyCard == null) {
            passengerCard?.hide()
        }
        detailData?.paxVerifyCard?.let { paxVerifyCard ->
            passengerCard?.show()
            // The show event is reported on every refresh that carries a new data version, not
            // only the first.
            paxVerifyCard.track?.let {
                SafetyToolkitTracker.trackPaxInfoShow(
                        it,
                        SafeToolkitRepository.getDriverId(),
                        SafeToolkitRepository.getCityId()
                )
            }
            passengerCard?.setViewColors(
                    R.color.passenger_card_dark,
                    R.color.passenger_card_light_color
            )
            // verifyIcon is optional. When it is absent, safetySymbol keeps whatever visibility
            // the layout or an earlier refresh gave it.
            paxVerifyCard.paxInfo?.run {
                verifyIcon?.let {
                    safetySymbol?.show()
                    safetySymbol?.load(it)
                }
                passengerPhoto?.load(avatar)
                passengerName?.text = name
                // Qualified with this@SFDetailDialog because inside run the bare starIcon is
                // paxInfo's own field, and that value is what gets loaded into the dialog's
                // ImageView.
                this@SFDetailDialog.starIcon?.load(starIcon)
                starNum?.text = this.star
                // For TextViews, setViewColors uses only the last two colours, so the first pair
                // passed here has no effect.
                starNum?.setViewColors(R.color.default_color, R.color.default_color,
                        R.color.star_and_grade_text_dark, R.color.star_and_grade_text)
                passengerName?.setViewColors(
                        R.color.default_color,
                        R.color.default_color,
                        R.color.card_list_text_color_dark,
                        R.color.card_list_text_color)
            }
            // A null verifyInfos list still gets an adapter, so the header row added below always
            // occupies position 0.
            val cardRecycleAdapter = paxVerifyCard.verifyInfos?.run {
                CardRecycleAdapter(this)
            } ?: CardRecycleAdapter()
            //inner-view
            val innerView = View.inflate(context, R.layout.safetool_passenger_card_empty_and_divid, null) as ViewGroup
            innerView.findViewById<View>(R.id.view_inner).setViewBackground(
                    R.drawable.safetool_line_divid_write,
                    R.drawable.safetool_line_divid_gray)
            cardRecycleAdapter.addHeader(innerView)
            // With no verification items the list shows only the header, so its rounded background
            // is replaced by transparency.
            if (paxVerifyCard.verifyInfos.isNullOrEmpty()) {
                infoListRv?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                infoListRv.setViewBackground(R.drawable.shape_corners_radius_list_dark,
                        R.drawable.shape_corners_radius_list_light)
            }
            // A new layout manager and adapter are set on every refresh, replacing all previous
            // rows.
            infoListRv?.layoutManager = LinearLayoutManager(context)
            infoListRv?.adapter = cardRecycleAdapter
            // The list is hidden only when there is neither a rule URL nor any verification item.
            // A rule URL alone keeps it visible with just the header row.
            if (paxVerifyCard.ruleInfo?.ruleUrl.isNullOrEmpty()
                    && paxVerifyCard.verifyInfos.isNullOrEmpty()) {
                infoListRv?.hide()
            } else {
                infoListRv?.show()
            }
            // Hidden first so that a refresh whose rule lacks a URL does not leave the previous
            // link showing.
            webUrlLayout?.hide()
            paxVerifyCard.ruleInfo?.let { rule ->
                if(!rule.ruleUrl.isNullOrEmpty()){
                    webUrlLayout?.show()
                    // When DrawableUtil asks for conversion, Glide fetches the rule icon into a
                    // custom target and the result passes through DrawableUtil.convert before
                    // display. Otherwise the load extension sets the icon directly.
                    if (DrawableUtil.needsConversion()) {
                        Glide.with(context).load(rule.ruleIcon).into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                            ) {
                                arrowImage?.setImageDrawable(DrawableUtil.convert(resource))
                            }
                        })
                    } else arrowImage?.load(rule.ruleIcon)
                    moreText?.text = rule.ruleDesc
                    moreText?.setViewColors(R.color.default_color, R.color.default_color,
                            R.color.more_text_dark, R.color.more_text_light_color)
                    // The handler reads detailData at tap time, so tracking uses the newest card's
                    // track data. The page it opens is the ruleUrl captured for this binding.
                    webUrlLayout.setOnClickAction {
                        detailData?.paxVerifyCard?.track?.let {
                            SafetyToolkitTracker.trackPaxInfoClick(
                                    it,
                                    SafeToolkitRepository.getDriverId(),
                                    SafeToolkitRepository.getCityId()
                            )
                        }
                        // Opens the rule page through ActivityHelper and leaves the sheet open.
                        ActivityHelper.getInstance().openPage(context, rule.ruleUrl)
                    }
                }

            }
        }
    }


    /**
     * Sums fixed dimension resources for each visible section to get the peek height. Example:
     * banner details present, topMenus present, three otherMenus, no bottomMenus and no passenger
     * card give banner height + horizontal menu height + 3 × vertical row height.
     */
    private fun updateSheetHeight() {
        var totalHeight = 0
        if (!detailData?.banner?.details.isNullOrEmpty()) {
            totalHeight += context.resources.getDimensionPixelSize(R.dimen.safetool_detail_banner_height)
        }
        detailData?.menus?.run {
            if (!topMenus.isNullOrEmpty()) {
                totalHeight += context.resources.getDimensionPixelSize(R.dimen.safetool_detail_menu_horizonal_height)
            }
            if (!otherMenus.isNullOrEmpty()) {
                // Vertical menus grow linearly, adding one vertical row height per item.
                totalHeight += otherMenus.size * context.resources.getDimensionPixelSize(R.dimen.safetool_detail_menu_vertical_height)
            }
            if (!bottomMenus.isNullOrEmpty()) {
                totalHeight += context.resources.getDimensionPixelSize(R.dimen.safetool_detail_menu_horizonal_new_height)
            }
        }
        detailData?.paxVerifyCard?.let {
            totalHeight += context.resources.getDimensionPixelSize(R.dimen.passenger_card_out_height)
            // Adds the more_text height whenever ruleInfo exists, whatever its ruleUrl holds.
            totalHeight += it.ruleInfo?.let {
                context.resources.getDimensionPixelSize(R.dimen.more_text_height)
            } ?: 0
            // A null or empty verification list still reserves the empty-list height. Otherwise
            // each item adds one item height, so two items add twice safe_info_item_height.
            totalHeight += if (it.verifyInfos.isNullOrEmpty()) {
                context.resources.getDimensionPixelSize(R.dimen.safe_info_list_empty_height)
            } else {
                it.verifyInfos.size * context.resources.getDimensionPixelSize(R.dimen.safe_info_item_height)
            }
        }
        // Capped at the real screen height minus 66 dp in pixels. With a 2000 px screen at 3x
        // density, 66 dp is 198 px, so any total above 1802 px becomes 1802.
        sheetBehavior.setPeekHeight(totalHeight.coerceAtMost(screenHeight() - 66f.dpToPx))
    }

    @Suppress("DEPRECATION")
    private fun screenHeight(): Int {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val out = Point()
        wm.defaultDisplay.getRealSize(out)
        return out.y
    }

    /**
     * Hides the banner block when there is no banner or it has no details. Otherwise it colours
     * the block from BgType, sets a fresh adapter, links the indicator and reports the first
     * detail as shown.
     */
    private fun refreshBanner() {
        val banner = detailData?.banner
        if (banner == null || banner.details.isNullOrEmpty()) {
            bannerContainer?.hide()
            return
        }
        bannerContainer?.show()
        // The same BgType colour fills the container and, in BannerButtonAdapter, tints the button
        // text.
        val bgType = BgType.fromType(banner.bgType)
        bannerContainer?.run {
            setBackgroundColor(bgType.color)
        }
        // A new adapter on each refresh replaces every page built from the previous data.
        bannerPager?.adapter = BannerAdapter(bgType, banner.details)
        bannerIndicator?.setupViewpager(bannerPager)
        // details[0] exists because the list was checked non-empty above. This call covers the
        // initial page, which the page-change listener in init only reports after a swipe.
        SafetyToolkitTracker.trackOperationShow(
                SafeToolkitRepository.getDriverId(),
                SafeToolkitRepository.getCityId(),
                banner.details[0].track)
    }

    /**
     * Rebuilds each of the three menu lists with a new adapter, hiding any list whose data is null
     * or empty. If menus itself is null nothing runs, and the lists keep their previous state.
     */
    private fun refreshMenus() {
        detailData?.menus?.run {
            // bottomMenus feed bottomMenuRv through HorizonalMenuNewAdapter in a horizontally
            // scrolling row.
            val newStyleTopMenus = bottomMenus?.toList()
            if (newStyleTopMenus.isNullOrEmpty()) {
                bottomMenuRv?.hide()
            } else {
                bottomMenuRv?.show()
                bottomMenuRv?.layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                bottomMenuRv?.adapter = HorizonalMenuNewAdapter(newStyleTopMenus.toMutableList())
            }
            val oldStyleTopMenus = topMenus?.toList()
            if (oldStyleTopMenus.isNullOrEmpty()) {
                topMenuRv?.hide()
            } else {
                topMenuRv?.show()
                // The span count equals the item count, so every top menu sits in one grid row;
                // four items make four equal columns. The empty check above keeps the span count
                // at least 1, as GridLayoutManager requires.
                topMenuRv?.layoutManager = GridLayoutManager(context, oldStyleTopMenus.size)
                topMenuRv?.adapter = HorizonalMenuAdapter(oldStyleTopMenus.toMutableList())
            }
            val ots = otherMenus?.toList()
            if (ots.isNullOrEmpty()) {
                otherMenuRv?.hide()
            } else {
                otherMenuRv?.show()
                otherMenuRv?.layoutManager = LinearLayoutManager(context)
                otherMenuRv?.adapter = VerticalMenuAdapter(ots.toMutableList())
            }
        }
    }

    /**
     * Applies the light colour now and binds a dark mode action. CardViews get colorDark or
     * colorLight as card background. TextViews get only the optional text colours, and nothing
     * when those are null. Any other view uses colorDark or colorLight as its background colour. A
     * null receiver is ignored.
     */
    private fun View?.setViewColors(
            colorDark: Int, colorLight: Int, textColorDark: Int? = null
            , textColorLight: Int? = null) {
        this?.run {
            when (this) {
                is CardView -> setCardBackgroundColor(this@SFDetailDialog.context.resources.getColor(colorLight))
                is TextView -> {
                    textColorLight?.run {
                        setTextColorRes(this)
                    }
                }
                else -> this.setBackgroundColorRes(colorLight)
            }
            DarkModeManager.bindViewAction(this, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    when (this@run) {
                        is CardView -> setCardBackgroundColor(this@SFDetailDialog.context.resources.getColor(colorDark))
                        is TextView -> {
                            textColorDark?.run {
                                setTextColorRes(this)
                            }
                        }
                        else -> setBackgroundColorRes(colorDark)
                    }
                }

                override fun revert() {
                    when (this@run) {
                        is CardView -> setCardBackgroundColor(this@SFDetailDialog.context.resources.getColor(colorLight))
                        is TextView -> {
                            textColorLight?.run {
                                setTextColorRes(this)
                            }
                        }
                        else -> setBackgroundColorRes(colorLight)
                    }
                }
            })
        }
    }

    /**
     * Same pattern for backgrounds: light now, dark on apply, light again on revert. Despite their
     * names, both arguments are drawable resources passed to setBackgroundResource.
     */
    private fun View?.setViewBackground(
            colorDark: Int, colorLight: Int
    ) {
        this?.run {
            setBackgroundResource(colorLight)
            DarkModeManager.bindViewAction(this, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    setBackgroundResource(colorDark)
                }

                override fun revert() {
                    setBackgroundResource(colorLight)
                }
            })
        }
    }

    /**
     * Pager over banner details. Each page's view serves as its own key: instantiateItem creates
     * it and destroyItem removes it.
     */
    private inner class BannerAdapter(
            private val bgType: BgType,
            private val details: List<SFDetailBean.Banner.BannerDetail>
    ) : PagerAdapter() {

        fun getItem(position: Int): SFDetailBean.Banner.BannerDetail? {
            // Returns null for any index outside 0 to size − 1, so the page listener skips
            // tracking when no detail exists there.
            return if (position < 0 || position >= details.size) null else details[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val ctx = container.context
            val item = details[position]
            // Only the exact type "pic" gets the image layout with a centre-cropped Glide load;
            // every other value gets the text layout.
            val view = if (item.type == "pic") {
                LayoutInflater.from(ctx)
                        .inflate(R.layout.safetool_detail_dialog_banner_item_pic, container, false).apply {
                            Glide.with(ctx).load(item.content).centerCrop()
                                    .into(findViewById<ImageView>(R.id.bannerPicIv))
                        }
            } else {
                LayoutInflater.from(ctx)
                        .inflate(R.layout.safetool_detail_dialog_banner_item_text, container, false).apply {
                            findViewById<TextView>(R.id.bannerTextTv).text = item.content
                            val buttonRv = findViewById<RecyclerView>(R.id.bannerButtonRv)
                            if (item.buttons.isNullOrEmpty()) {
                                buttonRv.hide()
                            } else {
                                buttonRv.show()
                                // One column per button, so all buttons share a single row; the
                                // empty check keeps the span count positive.
                                buttonRv.layoutManager = GridLayoutManager(ctx, item.buttons.size)
                                buttonRv.adapter = BannerButtonAdapter(bgType, item.buttons)
                            }
                        }
            }
            // The page is added to the container here, as ViewPager expects instantiateItem to do.
            container.addView(view)
            // Tapping a page routes its action with no pushId, closes the sheet and then records
            // the click.
            view.setOnClick {
                Router.open(activity, item.action, pushId = null)
                dismiss()
                SafetyToolkitTracker.trackOperationClick(
                        SafeToolkitRepository.getDriverId(),
                        SafeToolkitRepository.getCityId(), item.track)
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * instantiateItem returns the page view itself, so an equality check is all the matching
         * needs.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun getCount() = details.size

        /**
         * Renders banner buttons in the banner's BgType colour. Each tap routes with the button's
         * own pushId, dismisses the sheet and tracks the click.
         */
        private inner class BannerButtonAdapter(
                private val bgType: BgType,
                private val buttons: List<SFDetailBean.BannerButton>
        ) : RecyclerView.Adapter<BannerButtonAdapter.BannerButtonViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerButtonViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.safetool_detail_dialog_banner_item_text_button, parent, false)
                return BannerButtonViewHolder(view)
            }

            override fun onBindViewHolder(holder: BannerButtonViewHolder, position: Int) {
                val item = buttons[position]
                holder.textView.text = item.content
                holder.textView.setTextColor(bgType.color)
                holder.textView.setOnClick {
                    Router.open(activity, item.action, item.pushId)
                    dismiss()
                    SafetyToolkitTracker.trackOperationButtonClick(
                            SafeToolkitRepository.getDriverId(),
                            SafeToolkitRepository.getCityId(),
                            item.track)
                }
            }

            override fun getItemCount() = buttons.size

            inner class BannerButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val textView: TextView = itemView.findViewById(R.id.bannerTextBotton)
            }
        }
    }

    /**
     * Shared binding for the three menu layouts. Subclasses only map their holder's views through
     * getViewRefs, and they may restyle after calling super.convert.
     */
    private abstract inner class BaseMenuAdapter<V : BaseViewHolder>(
            layoutId: Int,
            data: List<SFDetailBean.Menus.MenuItem>
    ) : BaseRecyclerAdapter<SFDetailBean.Menus.MenuItem, V>(layoutId, data.toMutableList()) {

        override fun convert(holder: V, item: SFDetailBean.Menus.MenuItem) {
            val viewRefs = getViewRefs(holder)
            // The light icon loads now; the dark mode action swaps it to iconUrlDark and back.
            viewRefs.iconView?.load(item.iconUrl)
            viewRefs.iconView?.run {
                DarkModeManager.bindViewAction(this,
                        object : DarkModeManager.ViewAction() {
                            override fun apply() {
                                load(item.iconUrlDark)
                            }

                            override fun revert() {
                                load(item.iconUrl)
                            }
                        })
            }
            // The title colour is set on every bind, so a recycled row never keeps an earlier
            // row's colour.
            viewRefs.titleView?.setTextColorRes(R.color.sf_black)
            viewRefs.titleView?.text = item.title
            viewRefs.titleView?.run {
                DarkModeManager.bindViewAction(this,
                        object : DarkModeManager.ViewAction() {
                            override fun apply() {
                                setTextColorRes(R.color.white)
                            }

                            override fun revert() {
                                setTextColorRes(R.color.sf_black)
                            }
                        })
            }
            // A missing or empty status hides the indicator. Otherwise MenuStatus decides: EMPTY
            // also hides it, and any other value shows its icon.
            if (item.status.isNullOrEmpty()) {
                viewRefs.statusView?.hide()
            } else {
                val status = MenuStatus.fromStatus(item.status)
                if (status == MenuStatus.EMPTY) {
                    viewRefs.statusView?.hide()
                } else {
                    viewRefs.statusView?.show()
                    viewRefs.statusView?.setImageResource(status.iconRes)
                }
            }
            holder.itemView.setOnClick {
                // Actions containing the shareMenu route keep the sheet open; every other action
                // dismisses it before routing.
                if (!item.action.contains("unidriver://safeToolKit/shareMenu")) {
                    dismiss()
                }
                Router.open(activity, item.action, pushId = null)
                SafetyToolkitTracker.trackButtonClick(
                        SafeToolkitRepository.getDriverId(),
                        SafeToolkitRepository.getCityId(), item.track)
            }
            // Reported on every bind, so rows rebound while scrolling or after a refresh are
            // counted again.
            SafetyToolkitTracker.trackButtonShow(
                    SafeToolkitRepository.getDriverId(),
                    SafeToolkitRepository.getCityId(), item.track)
        }

        /**
         * Lets convert reach the icon, title and status views without knowing the concrete holder
         * type.
         */
        protected abstract fun getViewRefs(holder: V): MenuViewRefs

        protected inner class MenuViewRefs(
                val iconView: ImageView?,
                val titleView: TextView?,
                val statusView: ImageView?
        )
    }

    /**
     * Top grid cells wrapped in a CardView whose background also follows dark mode.
     */
    private inner class HorizonalMenuAdapter(data: List<SFDetailBean.Menus.MenuItem>) : BaseMenuAdapter<HorizonalMenuAdapter.MenuViewHolder>(
            R.layout.safetool_detail_dialog_menu_horizonal_item, data) {
        inner class MenuViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val menuCardContainer: CardView = itemView.findViewById(R.id.menuCardContainer)
            val menuIconIv: ImageView = itemView.findViewById(R.id.menuIconIv)
            val menuTitleTv: TextView = itemView.findViewById(R.id.menuTitleTv)
            val menuStatusIv: ImageView = itemView.findViewById(R.id.menuStatusIv)
        }

        override fun getViewRefs(holder: MenuViewHolder): MenuViewRefs {
            return MenuViewRefs(holder.menuIconIv, holder.menuTitleTv, holder.menuStatusIv)
        }

        override fun convert(holder: MenuViewHolder, item: SFDetailBean.Menus.MenuItem) {
            super.convert(holder, item)
            // The white card background is set on every bind, before the dark mode action is
            // attached.
            holder.menuCardContainer.setCardBackgroundColor(Color.WHITE)
            DarkModeManager.bindViewAction(holder.menuCardContainer, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    holder.menuCardContainer.setCardBackgroundColor(getColor(R.color.color_353535))
                }

                override fun revert() {
                    holder.menuCardContainer.setCardBackgroundColor(Color.WHITE)
                }
            })
        }
    }

    /**
     * Bottom row cells. After the shared bind, this adapter replaces the status icon for GRAY and
     * GREEN with its own drawables.
     */
    private inner class HorizonalMenuNewAdapter(data: List<SFDetailBean.Menus.MenuItem>) : BaseMenuAdapter<HorizonalMenuNewAdapter.MenuViewHolder>(
            R.layout.safetool_detail_dialog_menu_horizonal_new_item, data) {
        inner class MenuViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val menuIconIv: ImageView = itemView.findViewById(R.id.imageIv)
            val menuTitleTv: TextView = itemView.findViewById(R.id.menuTitleTv)
            val menuStatusIv: ImageView = itemView.findViewById(R.id.menuStatusIv)
        }

        override fun getViewRefs(holder: MenuViewHolder): MenuViewRefs {
            return MenuViewRefs(
                    holder.menuIconIv,
                    holder.menuTitleTv,
                    holder.menuStatusIv
            )
        }

        override fun convert(holder: MenuViewHolder, item: SFDetailBean.Menus.MenuItem) {
            super.convert(holder, item)
            val viewRefs = getViewRefs(holder)
            if (item.status.isNullOrEmpty()) {
                viewRefs.statusView?.hide()
            } else {
                val status = MenuStatus.fromStatus(item.status)
                // Statuses other than GRAY and GREEN keep the icon or hidden state set by the base
                // convert.
                when (status.status) {
                    MenuStatus.GRAY.status -> {
                        viewRefs.statusView?.setImageResource(R.drawable.safetool_status_light_gray)
                    }
                    MenuStatus.GREEN.status -> {
                        viewRefs.statusView?.setImageResource(R.drawable.safetool_status_light_green)
                    }
                }
            }
        }
    }

    /**
     * Vertical rows add a subtitle to the shared binding.
     */
    private inner class VerticalMenuAdapter(data: List<SFDetailBean.Menus.MenuItem>) : BaseMenuAdapter<VerticalMenuAdapter.MenuViewHolder>(
            R.layout.safetool_detail_dialog_menu_vertical_item, data) {
        inner class MenuViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val menuIconIv: ImageView = itemView.findViewById(R.id.menuIconIv)
            val menuTitleTv: TextView = itemView.findViewById(R.id.menuTitleTv)
            val menuSubTitleTv: TextView = itemView.findViewById(R.id.menuSubTitleTv)
            val menuStatusIv: ImageView = itemView.findViewById(R.id.menuStatusIv)
        }

        override fun getViewRefs(holder: MenuViewHolder): MenuViewRefs {
            return MenuViewRefs(holder.menuIconIv, holder.menuTitleTv, holder.menuStatusIv)
        }

        override fun convert(holder: MenuViewHolder, item: SFDetailBean.Menus.MenuItem) {
            super.convert(holder, item)
            holder.menuSubTitleTv.text = item.subTitle
        }
    }

    /**
     * Verification list rows. A null list is handed to the base adapter as null, and the header
     * added by refreshPassengerCard comes before these rows.
     */
    private inner class CardRecycleAdapter(list: List<SFDetailBean.VerifyInfoItem>? = null)
        : BaseRecyclerDividAdapter<SFDetailBean.VerifyInfoItem, CardRecycleAdapter.VerifyInfoItemHolder>(R.layout.passenger_info_list_item, list?.toMutableList()) {

        /**
         * Tells the base divider adapter which view in each row is the divider.
         */
        override fun getDividerId(): Int? {
            return R.id.divid_view
        }

        inner class VerifyInfoItemHolder(itemView: View) : BaseViewHolder(itemView) {
            val titleIv: TextView = itemView.findViewById(R.id.item_title)
            val subTv: TextView = itemView.findViewById(R.id.done_text)
            val iconIv: ImageView = itemView.findViewById(R.id.done_symbol)
            val dividIv: View? = itemView.findViewById(R.id.divid_view)
        }

        /**
         * desc and icon are applied only when present, while the divider background and the title
         * text and colours are bound on every call.
         */
        override fun convert(holder: VerifyInfoItemHolder, item: SFDetailBean.VerifyInfoItem) {
            item.desc?.let {
                holder.subTv?.show()
                holder.subTv?.text = it
            }
            item.icon?.let {
                holder.iconIv?.load(it)
            }
            holder.dividIv?.setViewBackground(R.drawable.safetool_line_divid_write,
                    R.drawable.safetool_line_divid_gray)
            holder.titleIv?.run {
                text = item.name
                setViewColors(R.color.default_color, R.color.default_color,
                        R.color.card_list_text_color_dark, R.color.card_list_text_color)
            }
        }

    }
}
