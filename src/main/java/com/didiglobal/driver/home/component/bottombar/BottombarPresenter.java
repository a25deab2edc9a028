/*
 * Writes one debug log line, tagged BottombarPresenter, for each of the six
 * DefaultLifecycleObserver callbacks (create, start, resume, pause, stop, destroy) and does
 * nothing else. It is typed to BottombarView through PresenterBase but never reads or changes a
 * view.
 */
package com.didiglobal.driver.home.component.bottombar;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.home.presenter.PresenterBase;

public class BottombarPresenter extends PresenterBase<BottombarView> implements DefaultLifecycleObserver  {

    @Override
    public void onCreate(LifecycleOwner owner) {
        Log.d("BottombarPresenter","onCreate");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Log.d("BottombarPresenter","onResume");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Log.d("BottombarPresenter","onPause");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.d("BottombarPresenter","onStop");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.d("BottombarPresenter","onDestroy");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Log.d("BottombarPresenter","onStart");
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * presenter. It passes null to the PresenterBase constructor.
     */
    protected BottombarPresenter() {
        super(null);
    }
}
