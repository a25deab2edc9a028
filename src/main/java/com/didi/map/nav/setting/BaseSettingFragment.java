/*
 * Base for setting pages. It creates an ActivitySettings store on attach and, once its view
 * exists, sends the page title from getTitleResId to a hosting activity that implements
 * ModeListener. Subclasses supply the title and read or write settings through the shared field.
 */
package com.didi.map.nav.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.map.nav.setting.listener.ModeListener;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.impl.ActivitySettings;

public abstract class BaseSettingFragment extends Fragment {

    protected ModeListener host;
    protected AppSettings settings;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // host stays null when the activity does not implement ModeListener, and the title is then
        // not reported.
        if (context instanceof ModeListener) {
            host = (NavSettingActivity) context;
        }
        settings = new ActivitySettings(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so returning to a page from the back stack restores its
        // title.
        if (host != null) {
            host.onModeChanged(getTitleResId());
        }
    }

    abstract int getTitleResId();
}
