/*
 * Hosts the Flutter income card as a fragment inside the child fragment manager of the home page
 * fragment found by tag "/main/homePage". The presenter calls showFlutterCard and hideFlutterCard,
 * and both do nothing when that manager cannot be found or is destroyed. The fragment runs on a
 * cached Flutter engine and opens at flutterRoute.
 */
package com.didiglobal.driver.home.component.earningnotice

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.flutter.nacho.Nacho
import com.didi.flutter.nacho.NachoFlutterFragment
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.earningnotice.flutterFragment.EarningNoticeFlutterFragment
import com.didiglobal.driver.home.presenter.PresenterOwner
import com.didiglobal.service_api.bridge.ViewFactoryWrapper

class EarningNoticeCardsView(context: Context) : FrameLayout(context), PresenterOwner<EarningNoticeCardsPresenter> {

    /**
     * The card fragment is both added and looked up by this tag, so show and hide must use the
     * same value.
     */
    val flutterFragmentTag = "home_income_card_flutter_fragment"
    val flutterRoute = "/home_income_card_page"

    init {
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.component_earning_notice_cards)
    }

    override fun getPresenter() = super.getPresenter() as EarningNoticeCardsPresenter

    fun showFlutterCard() {
        // Any existing card is removed first, so the container holds at most one fragment with
        // flutterFragmentTag. The add runs at once, before the queued removal.
        hideFlutterCard()
        val fragmentManager = getHomePageFragmentManager()
        if (fragmentManager != null && !fragmentManager.isDestroyed) {
            DriverLogger.getInstance().logAndTrack("首页到账感知flutter卡片 EarningNoticeFlutterFragment push")
            val fragment = createFlutterFragment()
            // The removal uses commitAllowingStateLoss, while this add uses commitNow(), so the
            // next tag lookup already finds the card.
            fragmentManager.beginTransaction().add(R.id.flutter_earning_cards_container, fragment, flutterFragmentTag).commitNow()
        }
    }

    fun hideFlutterCard() {
        val fragmentManager = getHomePageFragmentManager()
        if (fragmentManager != null && !fragmentManager.isDestroyed) {
            // Finds nothing when no card is shown, so a second hide does nothing.
            fragmentManager.findFragmentByTag(flutterFragmentTag)?.let {
                DriverLogger.getInstance().logAndTrack("首页到账感知flutter卡片 EarningNoticeFlutterFragment  pop")
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Returns null when the context is not a FragmentActivity, the activity is destroyed, or no
     * fragment carries the "/main/homePage" tag, and callers treat null as nothing to do.
     */
    fun getHomePageFragmentManager(): FragmentManager? {
        if (context is FragmentActivity && !(context as FragmentActivity).isDestroyed) {
            val fragmentActivity = context as FragmentActivity
            val fragment = fragmentActivity.supportFragmentManager.findFragmentByTag("/main/homePage")
            return fragment?.childFragmentManager
        }
        return null
    }

    private fun createFlutterFragment(): Fragment {
        val builder = NachoFlutterFragment.withCachedEngine(EarningNoticeFlutterFragment::class.java)
                .cachedEngineId(Nacho.getInstance().getEngineId())
                .initialRoute(flutterRoute)//跳转页面
        return builder.build<EarningNoticeFlutterFragment>()
    }

}
