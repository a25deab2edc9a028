/*
 * Adds spacing above the first adapter position and below the last one, only for rows whose view
 * implements BottomSheetListener, so placeholder and plain rows get no offset.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvidor.didi.util.ScreenUtils

class SubComponentDecoration(context: Context, @DrawableRes icon: Int) : RecyclerView.ItemDecoration() {

    private val spacing = ScreenUtils.dpToPx(8f)
    private val divider = ContextCompat.getDrawable(context, icon)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view is BottomSheetListener) {
            val position = parent.getChildAdapterPosition(view)
            // With a single item, position 0 takes this branch only, so that row gets top spacing
            // but no bottom spacing.
            if (position == 0) {
                outRect.top = spacing
            } else if (position == state.itemCount - 1) {
                outRect.bottom = spacing
            }
        }
    }
}
