/*
 * A click listener that does nothing, used so a hidden button keeps no earlier action.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
