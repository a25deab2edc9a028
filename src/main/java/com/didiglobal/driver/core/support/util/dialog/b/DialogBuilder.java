package com.didiglobal.driver.core.support.util.dialog.b;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.core.support.util.dialog.a.DialogShower;

/**
 * Builder to create DialogShower
 */
public interface DialogBuilder {

    /**
     * @param tags tags of the dialog
     * @return builder
     */
    DialogBuilder withTags(String... tags);

    /**
     * Prepares the DialogShower for certain activity.
     *
     * @param activity some activity
     * @return instance of DialogShower
     */
    DialogShower forActivity(FragmentActivity activity);

}
