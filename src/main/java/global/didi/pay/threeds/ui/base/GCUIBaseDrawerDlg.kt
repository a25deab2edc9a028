package global.didi.pay.threeds.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.didiglobal.driver.au.R
import global.didi.pay.threeds.ui.theme.ThemeEnum
import global.didi.pay.threeds.ui.theme.ThemeManager

/**
 * The 3DS screens' drawers: a dialog at the bottom of the screen, in the look of the given theme;
 * each gives its layout, binds its views in initView and its data in initData.
 */
abstract class GCUIBaseDrawerDlg(private val theme: ThemeEnum) : DialogFragment() {

    @LayoutRes
    abstract fun layout(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.g_c_ui_drawer_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val themed = ThemeManager(theme).getContextThemeWrapper(requireContext())
        return inflater.cloneInContext(themed).inflate(layout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
