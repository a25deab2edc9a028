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
     * @param actions the dialog actions asked of the host, the same as the tags
     * @return builder
     */
    DialogBuilder addActions(String... actions);

    /**
     * Prepares the DialogShower for certain activity.
     *
     * @param activity some activity
     * @return instance of DialogShower
     */
    DialogShower forActivity(FragmentActivity activity);

}
