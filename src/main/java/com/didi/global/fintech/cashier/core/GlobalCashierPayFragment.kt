/*
 * A headless fragment that runs one synchronous cashier payment flow and collects its outcome.
 * injectIn packs the param, a fresh unique id and the pay scene into the arguments and attaches
 * the fragment without a container. onParamInit then reads the scene, and getPresenter uses it to
 * pick the presenter. getPresenter needs onParamInit to have run first, or reading the lateinit
 * mScene throws. When the presenter reports through onResult, the outcome goes into the result
 * view model and the fragment under the shared tag is removed.
 */
package com.didi.global.fintech.cashier.core

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.didi.global.fintech.cashier.core.base.BaseCashierFragment
import com.didi.global.fintech.cashier.core.contract.IGlobalSyncCashierPresenter
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierDefaultSyncPresenter
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierPreAuthSyncPresenter
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierRefundToBalancePresenter
import com.didi.global.fintech.cashier.core.presenter.sync.GlobalCashierSchedulePayPresenter
import com.didi.global.fintech.cashier.core.utils.CashierLog
import com.didi.global.fintech.cashier.core.utils.UniqueIdManager
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.global.fintech.cashier.user.model.CashierPayScene
import com.didi.global.fintech.cashier.user.model.CashierResult
import com.didi.global.fintech.cashier.user.model.CashierResultViewModel

class GlobalCashierPayFragment : BaseCashierFragment<IGlobalSyncCashierPresenter>() ,IPaySyncUICallback{

    companion object {
        const val ARGS_SCENE = "args_scene"

        // Adds a new pay fragment, replacing any one already attached under the same tag
        @JvmStatic
        fun injectIn(activity: FragmentActivity, param: CashierParam, scene: CashierPayScene): GlobalCashierPayFragment {
            val manager = activity.supportFragmentManager
            // The lookup uses a fixed tag, so a second injection replaces the earlier fragment
            // instead of stacking another one.
            val existPayFragment = manager.findFragmentByTag("com.didi.global.fintech.cashier.core.pay_service_fragment_tag")
            return GlobalCashierPayFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("args_param", param)
                // Each injection gets its own unique id, even when it replaces an existing
                // fragment.
                bundle.putString("args_unique_id", UniqueIdManager.INSTANCE.genUniqueId())
                bundle.putSerializable(ARGS_SCENE, scene)
                setArguments(bundle)
                if (existPayFragment == null) {
                    // add(fragment, tag) with no container id gives the fragment no place in the
                    // layout. commitAllowingStateLoss still commits after the activity has saved
                    // its state, but the change can be lost on restore.
                    manager.beginTransaction().add(this, "com.didi.global.fintech.cashier.core.pay_service_fragment_tag").commitAllowingStateLoss()
                } else {
                    // The remove and the add share one transaction, so the old and new fragments
                    // are swapped together.
                    manager.beginTransaction().remove(existPayFragment).add(this, "com.didi.global.fintech.cashier.core.pay_service_fragment_tag").commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The outcome is kept here. injectIn returns the fragment, so callers can reach this through
     * getResult.
     */
    private val result = CashierResultViewModel()

    /**
     * If arguments is null this is never set, and getPresenter then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mScene: CashierPayScene

    fun getResult(): CashierResultViewModel {
        return result
    }

    override fun onParamInit() {
        super.onParamInit()
        arguments?.let {
            // A missing scene entry makes this non-null cast throw rather than yield null.
            mScene = it.getSerializable(ARGS_SCENE) as CashierPayScene
        }
    }

    override fun getPresenter(): IGlobalSyncCashierPresenter {

        // FAST_PAY reuses the pre-auth presenter. Any scene not listed, such as a new enum value,
        // falls to the default presenter.
        return when (mScene) {
            CashierPayScene.PRE_AUTH -> GlobalCashierPreAuthSyncPresenter(requireContext(), this, this, mUniqueId, this)
            CashierPayScene.FAST_PAY -> GlobalCashierPreAuthSyncPresenter(requireContext(), this, this, mUniqueId, this)
            CashierPayScene.SCHEDULE_PAY -> GlobalCashierSchedulePayPresenter(requireContext(), this, this, mUniqueId, this)
            CashierPayScene.REFUND_TO_BALANCE -> GlobalCashierRefundToBalancePresenter(requireContext(), this, this, mUniqueId, this)
            else -> GlobalCashierDefaultSyncPresenter(requireContext(), this, this, mUniqueId, this)
        }

    }

    override fun onResult(result: CashierResult) {
        // The result is stored before the removal, so it is already recorded when the fragment
        // goes away.
        this.result.update(result)
        var manager = activity?.supportFragmentManager
        val activePayFragment = manager?.findFragmentByTag("com.didi.global.fintech.cashier.core.pay_service_fragment_tag")
        activePayFragment?.let {
            // If the activity is gone, manager is null and nothing is removed.
            manager?.beginTransaction()?.remove(activePayFragment)?.commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        // The presenter is unbound before the base teardown. The safe call covers the case where
        // no presenter was ever created.
        mPresenter?.unBind()
        super.onDestroy()
        CashierLog.d(this::class.java.toString(),"onDestroy")

    }

    override fun onResume() {
        super.onResume()
        CashierLog.d(this::class.java.toString(),"onResume")

    }

    override fun onStop() {
        super.onStop()
        CashierLog.d(this::class.java.toString(),"onStop")


    }


}
