/*
 * Popup content at trip end with a message and two buttons, each of which makes one view model
 * call and then advances the scene state. createView only inflates the layout and looks up the
 * message view.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.globalButtonGroup
import com.didiglobal.ui.widget.GlobalButtonGroup

class DestinationClearView(private val viewModel: TripEndViewModel) : BasePopupContent() {
    private var messageView: GlobalTextView? = null

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_trip_end_v2_destination_clear_detail, null)
        messageView = view.findViewById(R.id.popup_show_msg)
        return view;
    }

    override fun createButtonGroup(context: Context): GlobalButtonGroup {
        return globalButtonGroup(context) {
            unionStyle = 2
            setButton1Text2(context.getString(R.string.GDriver_progress_Accept_continue_pVWc))
            setButton1Listener2 {
                // The first button calls updateCarDispatch(true) before advancing. The second
                // calls requestPolling instead, also before advanceSceneState, so each request is
                // made while this scene is still current.
                viewModel.updateCarDispatch(true)
                viewModel.advanceSceneState()
            }
            setButton2Text2(context.getString(R.string.GDriver_progress_Receiving_TNmu))
            setButton2Listener2 {
                viewModel.requestPolling()
                viewModel.advanceSceneState()
            }
        }
    }
}
