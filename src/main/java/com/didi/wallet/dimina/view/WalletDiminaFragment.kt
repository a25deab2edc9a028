/*
 * Hosts a mini program in a FrameLayout built in code. newInstance packs the url and the
 * finish-host flag into the arguments, and onViewCreated reads them back. It then passes the
 * config, the activity and a DiminaBackHandler to com.didi.dimina.container.a_2.a. The back
 * handler gets the parent and child fragment managers and the frame's id.
 */
package com.didi.wallet.dimina.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.didi.dimina.container.bundle.c
import com.didi.dimina.container.secondparty.a_2
import com.didi.wallet.dimina.DiminaBackHandler

/**
 * The wallet's mini program at a url, in the mini program container; when its last page closes,
 * the host activity finishes (finishHost) or this fragment is popped.
 */
class WalletDiminaFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The frame's id is passed to DiminaBackHandler with the child fragment manager, so the
        // frame needs an id that is unique in the hierarchy.
        return FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        val config = a_2(activity)
        // requireArguments throws if the fragment was not created with its arguments set, as
        // newInstance does.
        config.g().a(c(requireArguments().getString(KEY_URL)))
        // The activity is passed only when finish_host was true; otherwise null is passed.
        val host = if (requireArguments().getBoolean(KEY_FINISH_HOST)) activity else null
        com.didi.dimina.container.a_2.a(activity, config, DiminaBackHandler(parentFragmentManager, childFragmentManager, view.id, host))
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_FINISH_HOST = "finish_host"

        @JvmStatic
        fun newInstance(url: String, finishHost: Boolean): WalletDiminaFragment {
            return WalletDiminaFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_URL, url)
                    putBoolean(KEY_FINISH_HOST, finishHost)
                }
            }
        }
    }
}
