/*
 * Process-wide singleton that fans one underlying SDK callback out to any number of registered f
 * listeners. The first addListener creates sdkListener and registers it through g.a(context).b.
 * Each of its three callbacks loops over the listener list and forwards the same arguments. Once
 * the list becomes empty, removeListener unregisters via g.a(context).d() and clears sdkListener,
 * so a later addListener registers afresh.
 */
package com.fenrano.navigation.location.diloc;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;

import java.util.ArrayList;
import java.util.List;

public class DiDiLocationDispatcher {

    private f sdkListener;

    /**
     * Lazy holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static final DiDiLocationDispatcher instance = new DiDiLocationDispatcher();
    }

    public static DiDiLocationDispatcher getInstance() {
        return Holder.instance;
    }

    private List<f> listeners = new ArrayList<>();

    private DiDiLocationDispatcher() {

    }

    public void addListener(final Context context, final f listener) {
        // Duplicate adds are ignored, so each registered listener receives each callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Always true after the add above; the real guard is sdkListener == null, which keeps a
        // single SDK registration at a time.
        if (listeners.size() > 0) {
            if (sdkListener == null) {
                sdkListener = new f() {
                    @Override
                    public void a(DIDILocation location) {
                        dispatchLocation(location);
                    }

                    @Override
                    public void a(int i, h info) {
                        dispatchStatus(i, info);
                    }

                    @Override
                    public void a(String s, int i, String s1) {
                        dispatchError(s, i, s1);
                    }
                };
                g.a(context).b(sdkListener, "HawaiiSDK");
            }
        }
    }

    public void removeListener(final Context context, final f listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        if (sdkListener != null) {
            // Only the removal that empties the list tears down the SDK registration; removing an
            // unknown listener while others remain does nothing.
            if (listeners.size() <= 0) {
                g.a(context).d();
                sdkListener = null;
            }
        }
    }

    private void dispatchLocation(final DIDILocation location) {
        for (f listener : listeners) {
            // Null entries are skipped, since addListener does not reject a null listener.
            if (listener != null) {
                listener.a(location);
            }
        }
    }

    private void dispatchStatus(final int i, final h info) {
        for (f listener : listeners) {
            if (listener != null) {
                listener.a(i, info);
            }
        }
    }

    private void dispatchError(final String s, final int i, final String s1) {
        for (f listener : listeners) {
            if (listener != null) {
                listener.a(s, i, s1);
            }
        }
    }
}
