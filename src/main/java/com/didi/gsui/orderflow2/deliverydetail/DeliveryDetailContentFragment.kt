/*
 * A page fragment that watches the activity-wide trip detail state and shows either an empty or
 * error placeholder or a vertical list with one DeliveryDetailContentView per order. Each new
 * state passes through renderState, which picks the placeholder or rebuilds the whole list. The
 * hosting code must call setPresenter before a success state arrives, because every row takes the
 * presenter as its listener and reading the lateinit field earlier throws.
 */
package com.didi.gsui.orderflow2.deliverydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.gsui.orderflow2.deliverydetail.view.DeliveryDetailContentView
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didiglobal.driver.au.R

class DeliveryDetailContentFragment : Fragment() {
    private lateinit var presenter: DeliveryDetailPresenter
    private lateinit var travelListLayout: LinearLayout
    private lateinit var emptyView: View
    private lateinit var emptyImg: ImageView
    private lateinit var emptyTxt: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_delivery_detail_content, container, false)
        travelListLayout = view.findViewById(R.id.delivery_content_layout)
        // A ViewStub can be inflated only once, so the placeholder is inflated at once on each
        // view creation and then only shown or hidden.
        emptyView = view.findViewById<ViewStub>(R.id.delivery_content_empty_stub).inflate()
        emptyImg = emptyView.findViewById(R.id.driver_data_empty_img)
        emptyTxt = emptyView.findViewById(R.id.driver_data_empty_txt)
        // The ViewModel is scoped to the host activity, so every content page observes the same
        // detail data. The observer follows the view lifecycle, and context must be a
        // FragmentActivity or the cast throws.
        ViewModelProvider(context as FragmentActivity).get(DeliveryDetailViewModel::class.java).detailLiveData.observe(viewLifecycleOwner, Observer {
            renderState(it)
        })
        return view
    }

    fun setPresenter(p: DeliveryDetailPresenter) {
        this.presenter = p
    }

    /**
     * Null entries in a success state are dropped before rendering.
     */
    private fun renderState(state: TripDetailState) {
        when (state) {
            is TripDetailState.EmptyState -> showEmpty()
            is TripDetailState.ErrorState -> showNetworkError()
            is TripDetailState.SuccessState -> showTravels(state.details?.filterNotNull())
        }
    }

    /**
     * Uses the same placeholder as showEmpty, but with a different image and message.
     */
    private fun showNetworkError() {
        travelListLayout.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyImg.setImageResource(R.drawable.driver_no_data_icon)
        emptyTxt.setText(R.string.network_error_retry_tips)
    }

    private fun showEmpty() {
        travelListLayout.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyImg.setImageResource(R.drawable.icon_delivery_no_data)
        emptyTxt.setText(R.string.GDriver_02_XTPU_zxrh)
    }

    /**
     * A null list and an empty list both lead to the empty placeholder.
     */
    private fun showTravels(details: List<NTripInfoResponse.TravelDetail>?) {
        if (details.isNullOrEmpty()) {
            showEmpty()
        } else {
            travelListLayout.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            renderTravels(details)
        }
    }

    private fun renderTravels(details: List<NTripInfoResponse.TravelDetail>) {
        // Clearing first means each new state replaces the rows instead of adding to them.
        travelListLayout.removeAllViews()
        details.forEach {
            addOrderViews(it)
        }
    }

    /**
     * Adds one row for each order in order_list. If the fragment has no activity, the rows are
     * skipped without notice.
     */
    private fun addOrderViews(detail: NTripInfoResponse.TravelDetail) {
        detail.order_list.forEach { info ->
            val view = activity?.let { DeliveryDetailContentView(it) }
            view?.let {
                // Throws if setPresenter has not been called yet.
                it.listener = presenter
                it.setData(info)
                travelListLayout.addView(it)
            }
        }
    }
}
