/*
 * Hosts a two-tab ViewPager2 of DeliveryDetailContentFragment pages under a title bar, with a
 * presenter built from this fragment's arguments. A page change, by swipe or by tab tap, calls
 * presenter.loadTrip with the page index. The content pages get their data from the
 * activity-scoped view model rather than from this class. The starting tab depends on the order
 * status argument. The back button records a tracking event and asks the parent's
 * OrderServingViewModel to restore its previous state.
 */
package com.didi.gsui.orderflow2.deliverydetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.MvpView
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.TripTracker
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DeliveryDetailFragment : BaseFragment<DeliveryDetailPresenter>(), MvpView<View> {

    /**
     * Its size sets the page count, so it must be filled before the adapter is attached.
     */
    private lateinit var titles: List<String>
    private lateinit var titleView: TextView
    private lateinit var backView: View
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    override fun createPresenter(): DeliveryDetailPresenter {
        // Builds the presenter from the context and arguments; requireContext throws if the
        // fragment is not attached.
        return releaseViews()
    }

    fun releaseViews() = DeliveryDetailPresenter(requireContext(), arguments)

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before setupViews, because both the adapter count and the tab labels read titles.
        titles = listOf(resources.getString(R.string.GDriver_02_himn_EYjG), resources.getString(R.string.GDriver_02_qcXw_eFDm))
        // Throws if the inflater is null.
        val view = inflater!!.inflate(R.layout.fragment_delivery_detail, container, false)
        titleView = view.findViewById(R.id.order_fragment_bill_title_txt)
        backView = view.findViewById(R.id.order_fragment_bill_title_back)
        tabLayout = view.findViewById(R.id.delivery_detail_tab)
        viewPager = view.findViewById(R.id.delivery_detail_viewpager)
        setupViews()
        return view
    }

    fun showLoading() {
        activity?.let {
            LoadingManager.getInstance().showWithResId(it, false, R.string.driver_sdk_loading)
        }
    }

    fun dismissLoading() {
        LoadingManager.getInstance().dismiss()
    }

    fun refresh() {
        reloadOrderServing()
    }

    /**
     * Renames only the selected tab; a null or empty title is ignored.
     */
    fun setCurrentTabTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.text = title
        }
    }

    private fun setupViews() {
        val oid = arguments?.getString("params_oid")
        // Falls back to 0 when there are no arguments or no status key.
        val order_status = arguments?.getInt("params_order_status") ?: 0
        // Status 4 opens on the second tab (index 1); any other status opens on the first.
        val tabPosition = if (4 == order_status) 1 else 0
        TripTracker.trackTripDetailViewSwitch(oid, order_status)
        titleView.setText(R.string.title_travel_detail)
        backView.setOnClickListener {
            TripTracker.trackTripDetailLeaveClick(oid, order_status)
            refresh()
        }
        viewPager.adapter = ViewPagerAdapter(this)
        // The mediator labels tab N with titles[N].
        TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
            tab.text = titles[position]
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Jumps without a smooth scroll; the tab is assumed to be non-null.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewPager.setCurrentItem(tab!!.position, false)
                TripTracker.trackTripDetailTabClick(oid, order_status, tab.position)
            }
        })
        // Registered before the setCurrentItem call below, so starting on the second tab still
        // reaches loadTrip.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                presenter.loadTrip(position)
            }
        })
        viewPager.setCurrentItem(tabPosition, false)
    }

    /**
     * Does nothing unless a parent fragment exists and is attached to a host.
     */
    private fun reloadOrderServing() {
        parentFragment?.let {
            if (it.host != null) {
                val viewModel = ViewModelProviders.of(requireParentFragment())[OrderServingViewModel::class.java]
                viewModel.restorePreviousState()
            }
        }
    }

    /**
     * Each page is a new content fragment that shares this fragment's presenter, with the page
     * index used as its item id.
     */
    inner class ViewPagerAdapter(frag: Fragment) : FragmentStateAdapter(frag) {
        override fun createFragment(position: Int): Fragment {
            val fragment = DeliveryDetailContentFragment()
            fragment.setPresenter(presenter)
            return fragment
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
