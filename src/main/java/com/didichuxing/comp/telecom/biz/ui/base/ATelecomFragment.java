/*
 * Base fragment that times each visible stretch: onResume calls onEnterPage and then records the
 * start time, and onPause hands the elapsed milliseconds to onLeavePage. Subclasses override these
 * empty hooks.
 */
package com.didichuxing.comp.telecom.biz.ui.base;

import androidx.fragment.app.Fragment;

/**
 * @module fragment基类
 */
public abstract class ATelecomFragment extends Fragment {
    private long startTime;

    @Override
    public void onResume() {
        super.onResume();
        onEnterPage();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        onLeavePage(System.currentTimeMillis() - startTime);
    }

    public void onEnterPage() {
    }

    public void onLeavePage(long stayTime) {
    }
}
