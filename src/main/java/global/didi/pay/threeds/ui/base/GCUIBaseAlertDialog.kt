package global.didi.pay.threeds.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * The 3DS screens' centred dialogs: each gives its layout, binds its views in initView and its
 * data in initData once the layout is inflated, and may give its theme through getTheme.
 */
abstract class GCUIBaseAlertDialog : DialogFragment() {

    @LayoutRes
    abstract fun layout(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }
}
