/*
 * Hosts the fuel-station map screen's top controls: a back button, a fuel-type selector and a
 * fading reset-position button. The starting product name comes from the "product_name" argument
 * and is kept in the activity-scoped MapGasStationViewModel, whose productTypeLive drives the
 * label. Picking a type in the bottom popup updates the shared GasStationType flags, stores the
 * type with MmkvHelper, posts an EventBus event and passes the type to the view model. EventBus
 * events show or hide the reset button. The fragment subscribes in onCreate, but the animators
 * those handlers use exist only after onCreateView.
 */
package com.didiglobal.driver.main.gasstationmap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.driver.main.gasstationmap.analytics.GasStationAnalytics
import com.didiglobal.driver.main.gasstationmap.model.GasStationType
import com.didiglobal.driver.main.gasstationmap.repository.GasStationDetailRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationListRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationNaviRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationRepository
import com.didiglobal.driver.main.gasstationmap.repository.GasStationTagRepository
import com.didiglobal.driver.main.gasstationmap.repository.MapGasStationViewModel
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GasStationFragment : Fragment() {

    private lateinit var typeTextView: GlobalTextView
    private lateinit var changeTypeEntrance: View
    private lateinit var mBack: View
    private lateinit var mReset: View
    /**
     * Starting fuel type, or null when the argument is absent. On back press it is compared with
     * the current value to decide whether a refresh is needed.
     */
    private var productName: String? = ""

    /**
     * Fade animators for mReset, built in onCreateView and switched by toggleResetView.
     */
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productName = arguments?.getString("product_name")
        // Registered before any view exists and unregistered in onDestroy, so the @Subscribe
        // handlers stay active for the fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_gas_station_map, container, false)

        mBack = view.findViewById(R.id.back_button)
        changeTypeEntrance = view.findViewById(R.id.gas_type_choose)
        typeTextView = view.findViewById(R.id.gas_type)
        typeTextView.text = productName
        // Scoped to the activity, so the adapter, which looks the view model up from its context,
        // gets this same instance when that context is this activity.
        val gasStationVm = ViewModelProvider(requireActivity()).get(MapGasStationViewModel::class.java)
        gasStationVm.productTypeLive.value = productName
        // Uses the activity as lifecycle owner, so the label follows every later name the popup
        // writes into productTypeLive.
        gasStationVm.productTypeLive.observe(requireActivity()) { productType -> typeTextView.text = productType }
        mBack.setOnClickListener {
            val intent = Intent()
            // True only when a starting name existed and differs from the current one. For
            // example, "Diesel" passed in and "Unleaded" picked gives true. A null start always
            // gives false.
            intent.putExtra("is_need_refresh", productName != null && productName != gasStationVm.productTypeLive.value)
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
        changeTypeEntrance.setOnClickListener {
            showTypePopup()
            GasStationAnalytics.trackFuelTypeFilterIconClick(typeTextView.text.toString())
        }
        mReset = view.findViewById(R.id.reset)

        mReset.setOnClickListener {
            // A freshly built GasStationDetailRepository is posted only as a signal event.
            EventBus.getDefault().post(GasStationDetailRepository())
            GasStationAnalytics.trackResetPositionClick()
        }

        // Fades alpha from 0 to 1 over 200 ms. The button is made visible at the start so the fade
        // can be seen.
        showAnimator = ObjectAnimator.ofFloat(mReset, "alpha", 0f, 1f)
        showAnimator?.duration = 200
        showAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mReset.visibility = View.VISIBLE
            }
        })
        // Reverse fade. Visibility becomes GONE only at the end, so the button stays shown while
        // it fades and is removed from the layout afterwards.
        hideAnimator = ObjectAnimator.ofFloat(mReset, "alpha", 1f, 0f)
        hideAnimator?.duration = 200
        hideAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mReset.visibility = View.GONE
            }
        })
        return view
    }

    /**
     * Flags the repository's current product in its station list, then shows a 290 dp bottom popup
     * listing every type through GasStationAdapter. It returns with no popup when the list is null
     * or empty, or when the fragment is detached. Only the first matching entry is flagged; the
     * other entries keep the flags they already had.
     */
    private fun showTypePopup() {
        val tagData = GasStationRepository.getInstance().productTypeList ?: return
        val stations = tagData.stations
        if (FragmentUtils.isEmptyValue(stations)) return
        var i = 0
        while (i < stations.size) {
            val station = stations[i]
            // The nullable-safe equals matches a null type only when the repository's productType
            // is also null.
            if (station.type.equals(GasStationRepository.getInstance().productType)) {
                station.isClicked = true
                break
            }
            i++
        }
        val activity = activity ?: return
        val bottomPopupWindow = BottomPopupWindow(activity)
        bottomPopupWindow.setTitleWithAction(true, "Fuel Type", true)
        val popupView: View = View.inflate(context, R.layout.gas_station_list_popup_layout, null)
        val productListView = popupView.findViewById<ListView>(R.id.gas_product_list)
        productListView.setAdapter(GasStationAdapter(requireContext(), tagData.stations, bottomPopupWindow))
        val productTypes = GasStationRepository.getInstance().productTypeList
        val height = ScreenUtils.dpToPx(290f)
        bottomPopupWindow.setContentView(popupView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        bottomPopupWindow.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any GasStationListRepository event, even a null one, shows the reset button.
     */
    @Subscribe
    fun onMapReady(stationRepository: GasStationListRepository?) {
        toggleResetView(true)
    }

    /**
     * Null events are ignored; otherwise the button's visibility follows the enabled flag.
     */
    @Subscribe
    fun onResetShow(naviRepository: GasStationNaviRepository?) {
        if (naviRepository == null) {
            return
        }
        toggleResetView(naviRepository.enabled)
    }

    /**
     * First ends the opposite animation, which jumps it to its final state (ending the hide sets
     * GONE), so the two animations never run together. A new fade starts only when none is running
     * and the visibility differs: a show while already VISIBLE does nothing, and a hide after a
     * show was ended does fade out. Both animators must already exist, so this works only after
     * onCreateView.
     */
    fun toggleResetView(show: Boolean) {
        if (show) {
            if (hideAnimator!!.isRunning) {
                hideAnimator!!.end()
            }
            if (!showAnimator!!.isRunning) {
                if (mReset.visibility != View.VISIBLE) {
                    showAnimator!!.start()
                }
            }
        } else {
            if (showAnimator!!.isRunning) {
                showAnimator!!.end()
            }
            if (!hideAnimator!!.isRunning) {
                if (mReset.visibility == View.VISIBLE) {
                    hideAnimator!!.start()
                }
            }
        }
    }


    /**
     * Lists the fuel types for the popup and draws the entry whose isClicked is set with a
     * highlight colour and a check mark. Selecting an entry makes it the only clicked one,
     * persists it, posts an event, closes the popup and updates the activity's view model.
     */
    internal class GasStationAdapter(
        val context: Context,
        val stations: kotlin.collections.List<GasStationType>,
        private val popupWindow: BottomPopupWindow
    ) : BaseAdapter() {

        override fun getCount(): Int {
            return stations.size
        }

        override fun getItem(position: Int): Any {
            return getStation(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun getStation(position: Int): GasStationType {
            return stations[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Inflates a new row on each call rather than reusing convertView, and binds it to the
            // entry's current isClicked flag.
            val view = LayoutInflater.from(context).inflate(R.layout.gas_station_type_item_layout, parent, false)
            val textView = view.findViewById<GlobalTextView>(R.id.product_name)
            val checkView = view.findViewById<ImageView>(R.id.check_image)
            val gasStationType = getStation(position)
            textView.text = gasStationType.name
            if (gasStationType.isClicked) {
                textView.setFontStyle(32)
                textView.setTextColor(context.getColor(R.color.oc_color_FF8040))
                checkView.visibility = View.VISIBLE
            } else {
                textView.setFontStyle(4)
                textView.setTextColor(context.getColor(R.color.color_text_333333))
                checkView.visibility = View.INVISIBLE
            }
            view.setOnClickListener {
                // Tapping the row that is already selected does nothing, so no repeated writes or
                // events are sent.
                if (gasStationType.isClicked) return@setOnClickListener
                GasStationAnalytics.trackFuelTypeClick(gasStationType.name ?: "")
                gasStationType.isClicked = true
                // Clears every other entry so that at most one stays selected. These are the
                // repository's own objects, so the flags carry over to the next time the popup
                // opens.
                for (i in 0 until stations.size) {
                    if (i == position) continue
                    stations[i].isClicked = false
                }
                // Persists the type code, not the display name, under the gas_station_type key of
                // app_visit_info.
                MmkvHelper.putString("app_visit_info", "gas_station_type", gasStationType.type)
                notifyDataSetChanged()
                EventBus.getDefault().post(GasStationTagRepository())
                popupWindow.dismiss()
                // This cast requires the adapter's context to be a FragmentActivity.
                val gasStationVm = ViewModelProvider(context as FragmentActivity).get(MapGasStationViewModel::class.java)
                // The label LiveData gets the display name, while changeProductType gets the type
                // code; that call is skipped when the code is null.
                gasStationVm.productTypeLive.value = gasStationType.name
                stations[position].type?.let { gasStationVm.changeProductType(it) }
            }
            return view
        }
    }
}
