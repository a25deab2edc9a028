/*
 * Submits the chosen reason through TripCancelReasonApi. On success it opens TripEndActivity for
 * the order given at construction and closes the reason screen. A loading dialog covers the
 * request, and failures show the server's errmsg as a toast.
 */
package com.didi.gsui.orderflow.tripend.tripcancel.presenter

import android.content.Intent
import com.didi.gsui.orderflow.tripend.cancel.TripCancelReasonApi
import com.didi.gsui.orderflow.tripend.model.TripCommitCancelReasonResponse
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity
import com.didi.gsui.orderflow.tripend.view.TripEndActivity
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils

/**
 * 提交取消原因，成功后跳转行程结束页
 */
class LegacyCancelPresenter(val activity: TripCancelReasonActivity, private val oid: String?) : TripCancelCallback {
    /**
     * The channel value is not used by this presenter.
     */
    override fun onCancelWithReason(reason: String?) {}

    /**
     * Also used by the close button, so closing skips submission and still opens the trip-end
     * page, with scene 8 and the constructor's oid.
     */
    override fun onCancel() {
        val intent = Intent(activity, TripEndActivity::class.java)
        intent.putExtra("params_oid", oid)
        intent.putExtra("params_scene", 8)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Both ids must be non-null, otherwise the tap does nothing.
     */
    override fun onCancelWithDetail(orderId: String?, reasonId: String?) {
        orderId?.let {
            reasonId?.let {
                commitCancelReason(orderId, reasonId)
            }
        }
    }

    private fun commitCancelReason(orderId: String, reasonId: String) {
        activity.showLoadingDialog()
        TripCancelReasonApi.commitCancelReason(orderId, reasonId, object : ResponseListener<TripCommitCancelReasonResponse> {
            override fun onSuccess(id: String?, t: TripCommitCancelReasonResponse?) {
                activity.hideLoadingDialog()
                // A null body only hides the dialog, with no toast and no navigation.
                if (t == null) return

                // A non-zero errno is handled like a network error, so its errmsg is shown as a
                // toast.
                if (t.errno != 0) {
                    onError(id, t)
                    return
                }

                onCancel()
            }

            override fun onError(id: String?, response: NBaseResponse?) {
                activity.hideLoadingDialog()
                ToastUtils.showInfo(response?.errmsg)
            }
        })
    }
}
