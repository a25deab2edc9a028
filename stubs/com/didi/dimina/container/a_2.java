/*
 * Stand-in for the mini program engine's launcher (com.didi.dimina.container, not served): a launch
 * starts a container with one page, the web engine that the config's factory makes, in the host's
 * navigator, and hands the host's back to the navigator. The engine runs no script.
 */
package com.didi.dimina.container;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.didi.dimina.container.page.ContainerRegistry;
import com.didi.dimina.container.page.FragmentNavigator;

public final class a_2 {
    private a_2() {
    }

    public static void a(Activity activity, DMConfig config, FragmentNavigator navigator) {
        ContainerRegistry.register();
        navigator.push(new Page(config.g().getEngineFactory()));
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    navigator.onBackPressed();
                }
            });
        }
    }

    /** A page of the container: the view of its web engine. */
    public static class Page extends Fragment {
        private final DMConfig.d engineFactory;

        public Page() {
            this(null);
        }

        Page(DMConfig.d engineFactory) {
            this.engineFactory = engineFactory;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Object engine = engineFactory == null ? null : engineFactory.a(requireActivity());
            return engine instanceof View ? (View) engine : new View(requireContext());
        }
    }
}
