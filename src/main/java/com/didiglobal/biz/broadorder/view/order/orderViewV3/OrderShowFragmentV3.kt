package com.didiglobal.biz.broadorder.view.order.orderViewV3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType
import com.didiglobal.biz.broadorder.view.order.CloseCallback
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel

/**
 * The broadcast order page's V3 card ("/broadorder/ordershowV3"): the template-drawn card in the
 * page, whose close hands the page its next state.
 */
class OrderShowFragmentV3 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(requireParentFragment()).get(BroadOrderViewModel::class.java)
        return OrderShowViewV3(requireContext(), arguments, BroadOrderContainerType.FRAGMENT,
                CloseCallback { state, next -> viewModel.updateState(state ?: BroadOrderState.Close(), next) })
    }
}
