package com.didi.map.sdk.trafficreport.view.secondary;

/**
 * Implemented by activities hosting a {@link BaseFragment}, so that the
 * fragment can register itself as the current one and report back to the
 * activity.
 */
public interface BackHandledInterface
{
    /**
     * Called from BaseFragment.onStart, so the host always knows which fragment to ask about back
     * presses.
     */
    public void setCurrentFragment(BaseFragment fragment);

    /**
     * Called by ReportDetailFragment only after a report returns error 0.
     */
    public void onReportSuccess();
}
