package com.didiglobal.homepage.widget.cardview.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemAnimatorFinishedListener

/**
 * The card strip's item animator: an added card grows from half size and a removed one shrinks to
 * half size, both anchored at their left edge, while the default animator fades them.
 */
class ScaleLeftItemAnimator : DefaultItemAnimator() {

    private val finishedListeners = ArrayList<ItemAnimatorFinishedListener>()

    /** Told each time a run of animations has finished, for as long as the animator lives. */
    fun addItemAnimatorFinishedListener(listener: ItemAnimatorFinishedListener) {
        finishedListeners.add(listener)
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()
        if (finishedListeners.isNotEmpty()) {
            isRunning { finishedListeners.forEach { it.onAnimationsFinished() } }
        }
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        scale(holder.itemView, 0.5f, 1f, addDuration)
        return super.animateAdd(holder)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        scale(holder.itemView, 1f, 0.5f, removeDuration)
        return super.animateRemove(holder)
    }

    /** A recycled card comes back at full size. */
    override fun onRemoveFinished(item: RecyclerView.ViewHolder) {
        item.itemView.scaleX = 1f
        item.itemView.scaleY = 1f
    }

    private fun scale(view: View, from: Float, to: Float, duration: Long) {
        view.pivotX = 0f
        view.pivotY = view.height / 2f
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)
        ).setDuration(duration).start()
    }
}
