/*
 * Creates a new RatingEntranceFragment on each show, passing the data as the "MultiData" argument
 * and replacing the container's content. The header view and callback are kept here so that ones
 * set before show reach the new fragment, and a header set after show is forwarded to it directly.
 */
package com.didi.gsui.orderflow.rating;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData;
import com.didi.gsui.orderflow.rating.Entrance.view.RatingEntranceFragment;

/**
 * Entrance管理，负责生成RatingEntranceFragment
 */
class RatingEntranceManager implements RatingEntrance {

    // target Fragment
    RatingEntranceFragment entranceFragment = null;
    View headerView = null;
    Callback callback = null;

    @Override
    public void show(FragmentManager fm, int idContainer, MultiRatingData rateData) {
        // An id of -1 counts as no container.
        if (fm == null || idContainer == -1) {
            return;
        }
        entranceFragment = new RatingEntranceFragment();
        // Only a callback set before show reaches this fragment; a later setCallback affects the
        // next show.
        entranceFragment.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MultiData", rateData);
        entranceFragment.setArguments(bundle);
        // A destroyed FragmentManager skips the transaction, and the commit tolerates state loss.
        if (!fm.isDestroyed()) {
            fm.beginTransaction()
                    .replace(idContainer, entranceFragment)
                    .commitAllowingStateLoss();
        }
        if (null != headerView) {
            // If the list does not exist yet, the fragment stores the header and adds it in
            // onViewCreated.
            entranceFragment.setHeaderView(headerView);
        }
    }

    @Override
    public void setHeaderView(View v) {
        headerView = v;

        if (entranceFragment != null) {
            entranceFragment.setHeaderView(v);
        }
    }

    @Override
    public View getView() {
        return entranceFragment.getListView();
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
