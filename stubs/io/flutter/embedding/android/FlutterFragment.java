// Stand-in for the Flutter embedding's fragment (io.flutter, not served; no renderer runs here):
// its view is a FlutterView, attached to the engine that the subclass provides while the view
// lives; back presses go to the engine's navigation, which is not run here.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment {

    /** The id of the FlutterView in the fragment's view. */
    public static final int FLUTTER_VIEW_ID = View.generateViewId();

    private FlutterView flutterView;

    /** The engine the view is attached to; none by default. */
    public FlutterEngine getFlutterEngine() {
        return null;
    }

    public RenderMode getRenderMode() {
        return RenderMode.surface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(requireContext());
        flutterView.setId(FLUTTER_VIEW_ID);
        if (getFlutterEngine() != null) {
            flutterView.attachToFlutterEngine(getFlutterEngine());
        }
        return flutterView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
            flutterView = null;
        }
    }

    public void onBackPressed() {
    }
}
