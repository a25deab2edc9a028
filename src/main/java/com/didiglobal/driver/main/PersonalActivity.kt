/*
 * Shows the driver profile screen: onCreate inflates the layout, takes the fragment the layout
 * hosts, sets up the title bar, then sends a profile-view tracking event.
 */
package com.didiglobal.driver.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.main.diverinfo.DriverInfoFragment
import com.didiglobal.driver.util.OmegaUtil

class PersonalActivity : RawActivity() {

    /**
     * initView overwrites this with the fragment the layout declares, so the instance created here
     * is not the one on screen.
     */
    private var personalFragment: Fragment = DriverInfoFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContent()
        OmegaUtil.trackProfileViewShow()
    }

    override fun useLightTitleBar(): Boolean = true

    private fun initContent() {
        setContentView(R.layout.activity_person)
        initView()
    }

    private fun initView() {
        // Must run after setContentView in initContent; if the layout has no fragment with this
        // id, the !! throws and the activity crashes.
        personalFragment = supportFragmentManager.findFragmentById(R.id.show_person_fragment)!!
        lightTitleBar?.apply {
            setBackButtonVisible(true)
            setTitle(getString(R.string.main_tab_me))
        }
    }

    companion object
}
