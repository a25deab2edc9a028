/*
 * Collects a scene type, a list of action keys and a filter chain, then hands itself to a
 * DialogShowTask that fetches and shows the matching dialogs. That task reads the package-private
 * fields directly, so they must be set before forActivity is called.
 */
package com.didiglobal.driver.core.support.util.dialog;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.core.support.util.dialog.b.DialogBuilder;
import com.didiglobal.driver.core.support.util.dialog.c.Filter;
import com.didiglobal.driver.core.support.util.dialog.c.PopupFilter;
import com.didiglobal.driver.core.support.util.dialog.a.DialogShower;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogBuilderImpl implements DialogBuilder {

    /**
     * Maps scene ids 1 to 3 to names; sceneName returns an empty string for any other id.
     */
    private static final SparseArray<String> SCENE_NAMES = new SparseArray<>();
    static {
        SCENE_NAMES.put(1, "dHome");
        SCENE_NAMES.put(2, "dLaunch");
        SCENE_NAMES.put(3, "dEndOff");
    }

    final int type;

    final List<String> actions = new ArrayList<>();

    final List<Filter> interceptors = new ArrayList<>();

    DialogBuilderImpl(int type) {
        this.type = type;
        interceptors.add(new PopupFilter());
    }

    @Override
    public DialogBuilder withTags(String... tags) {
        return addActions(tags);
    }

    @Override
    public DialogBuilder addActions(String... actions) {
        // Duplicates are kept, and keys are stored in call order.
        this.actions.addAll(Arrays.asList(actions));
        return this;
    }

    public static String sceneName(int id) {
        String name = SCENE_NAMES.get(id);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public DialogShower forActivity(FragmentActivity activity) {
        // The request starts inside showIn, so the returned task is already running.
        DialogShower task = new DialogShowTask(this);
        task.showIn(activity);
        return task;
    }
}
