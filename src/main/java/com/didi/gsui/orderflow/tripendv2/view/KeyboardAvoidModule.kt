/*
 * Loads the quiz Hummer view from the trip key and extra params held in the view model, then keeps
 * the quiz container clear of the soft keyboard. A global layout listener on the activity's decor
 * view compares the bottom of the visible window frame with the screen height. When the frame is
 * shorter, it gives the container bottom padding and scrolls the ScrollView two levels up;
 * otherwise it resets the padding. The "QuestionModule.toNextPage" handler writes the next URL and
 * params back into the view model and advances the scene state.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.sdk.util.DensityUtil
import com.didichuxing.driver.sdk.log.DriverLogger

class KeyboardAvoidModule(private val viewModel: TripEndViewModel) : QuizHummerContent(viewModel) {


    /**
     * The view is loaded with the current view model values before the keyboard listener and the
     * handlers are attached.
     */
    override fun setupHummer(context: Context) {
        quizHummer.loadView(viewModel.tripKey, viewModel.extraParams)
        registerLayoutListener(context)
        registerNativeDismiss(quizHummer)
        quizHummer.dispatchEvent("QuestionModule.toNextPage") {

            // The payload must hold a String URL at index 0 and a map at index 1. Any exception,
            // such as a wrong type or a short list, lands in the catch block. That block clears
            // both fields, so advanceSceneState runs in every case.
            try {
                val url = it[0] as String
                DriverLogger.getInstance().d3("Coffer_tag", " var1[0] url : $url")

                val params = it[1] as MutableMap<String, Any>

                viewModel.tripKey = url
                viewModel.extraParams = params
                viewModel.advanceSceneState()
            } catch (e: Exception) {
                viewModel.tripKey = null
                viewModel.extraParams = null

                viewModel.advanceSceneState()
            }
            // Returns null as the handler's result.
            null
        }
    }

    private fun registerLayoutListener(context: Context) {
        // The context must be an Activity, or this cast throws.
        val mDecor = (context as Activity).window.decorView
        DriverLogger.getInstance().d3("nanam_tag", "jin: ")
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            DriverLogger.getInstance().d3(
                "nanam_tag",
                "OnGlobalLayoutListener: "
            )
            val visibleFrame = Rect()
            mDecor.getWindowVisibleDisplayFrame(visibleFrame)

            val visibleBottom = visibleFrame.bottom
            if (visibleBottom < com.garvidor.didi.util.ScreenUtils.getScreenHeight()) {
                // Keyboard overlap plus a 70dp margin. For example, with a screen height of 2000,
                // a visible bottom of 1200 and a density of 3, this gives 800 + 210 = 1010 px of
                // padding and a scroll to 505.
                val dist =
                    com.garvidor.didi.util.ScreenUtils.getScreenHeight() - visibleFrame.bottom + DensityUtil.dpToPx(
                        context,
                        70f.toFloat()
                    ).toInt()
                DriverLogger.getInstance().d3("nanam_tag", " dist: $dist")
                quizHummerContainer.setPadding(0, 0, 0, dist)

                // scroll the enclosing ScrollView after a short delay
                quizHummerContainer.postDelayed({
                    // The delay lets the new padding take effect before scrolling.
                    val parent = quizHummerContainer.parent?.parent as ScrollView
                    parent.scrollTo(0, dist / 2)
                }, 200)
            } else {
                quizHummerContainer.setPadding(0, 0, 0, 0)
                // Kept for later keyboard openings; onDetach removes it.
            }
        }

        mDecor.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }


}
