/*
 * Ready-to-use activity whose Hummer page URL comes from the launch extras. It inflates its layout
 * and places a GDHmFragment, given those extras as arguments, into the frame.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.didiglobal.driver.au.R;

/**
 * 直接使用该类, url写到启动参数中
 */
public class GDHmActivity extends AbsTitleBarGDHmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdhummer);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            GDHmFragment hmFragment = new GDHmFragment();
            hmFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.frame_gdhm, hmFragment);
            transaction.commitAllowingStateLoss();
        }
    }

}
