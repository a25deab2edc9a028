package com.didi.payment.wallet_ui.exposure

/** A list item that reports itself as seen when ExposureParentRecyclerView finds it in view. */
interface IExposure {
    fun exposure()
}
