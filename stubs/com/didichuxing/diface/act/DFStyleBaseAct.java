/*
 * Stand-in for the face SDK's styled base page (the maker's library, not served): a base page
 * whose title bar's left button (the action bar's home) goes back.
 */
package com.didichuxing.diface.act;

import android.view.MenuItem;

public abstract class DFStyleBaseAct extends DFBaseAct {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onLeftTitleClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onLeftTitleClick() {
        onBackPressed();
    }
}
