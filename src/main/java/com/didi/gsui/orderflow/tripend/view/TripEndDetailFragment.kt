package com.didi.gsui.orderflow.tripend.view

import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData
import com.didi.gsui.orderflow.tripend.presenter.TripEndDetailPresenter
import com.didichuxing.driver.orderflow.tripend.pojo.RapidlyOrderPunish
import com.didiglobal.driver.core.ui.dialog.DialogActionListener

/**
 * The trip-end detail page (TripEndDetailPresenter): as the older page, and the rating entrance
 * tells when it is shown, so the presenter can play the cash payment notice over it.
 */
class TripEndDetailFragment : TripEndDetailPage<TripEndDetailPresenter>() {

    override fun createPresenter() = TripEndDetailPresenter(requireActivity(), arguments)

    override fun onContinueClicked() = presenter.onCloseClicked()

    override fun onEndClicked() = presenter.proceedAfterPayment()

    fun showRating(data: MultiRatingData, onShown: () -> Unit) {
        showRatingEntrance(data)
        ratingView.post(onShown)
    }

    fun showPunishAlert(punish: RapidlyOrderPunish?) = showPunishTip(punish)

    fun resetBottomButtons() = bottomBtnBar.showDestinationTips()

    fun showDiscardDialog(listener: DialogActionListener) = showActionDialog(listener)
}
