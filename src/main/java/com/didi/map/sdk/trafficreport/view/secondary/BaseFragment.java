/*
 * Base class for fragments that need their hosting activity as a BackHandledInterface: onCreate
 * throws ClassCastException when the activity doesn't implement it, and onStart registers the
 * fragment as the activity's current one, so back presses can reach handleBackPressed.
 */
package com.didi.map.sdk.trafficreport.view.secondary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment
{
    public abstract boolean handleBackPressed();

    protected BackHandledInterface backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            backHandler = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Mark this fragment as the selected Fragment.
        backHandler.setCurrentFragment(this);
    }

}
