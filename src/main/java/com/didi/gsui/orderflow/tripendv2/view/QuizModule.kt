/*
 * Waits for the questionnaire LiveData and builds a QuestionBody from the order id and the
 * response data. FieldMapper flattens that body into a map, and the questionnaire URL is loaded
 * into the quiz Hummer with it. Native dismiss and the "QuestionModule.toNextPage" handler are
 * then registered. The handler stores the next URL and params in the view model and advances the
 * scene state, and it clears both fields when the payload does not match.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.didi.gsui.orderflow.tripendv2.entity.QuestionBody
import com.didi.gsui.orderflow.tripendv2.utils.FieldMapper
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didichuxing.driver.sdk.log.DriverLogger

class QuizModule(private val viewModel: TripEndViewModel) : QuizHummerContent(viewModel) {

    override fun setupHummer(context: Context) {
        // The URL is read once, when setupHummer runs, not at each emission.
        val quizUrl = viewModel.questionnaireUrl
        DriverLogger.getInstance().d3("coffer_tag", "quizUrl : $quizUrl")
        (context as LifecycleOwner).let {
            viewModel.questionnaire.observe(it, Observer { qs ->
                qs?.data?.run {
                    with(QuestionBody()) {
                        setOid(viewModel.orderId)
                        setResponse(this@run)
                        this@run.questions
                        val map = FieldMapper.toFieldMap(this)
                        quizHummer.loadView(quizUrl, map)
                        registerNativeDismiss(quizHummer)
                        quizHummer.dispatchEvent("QuestionModule.toNextPage") {

                            // A String URL is expected at index 0 and a map at index 1. Any
                            // exception clears both fields, and the scene advances either way.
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
                            null
                        }
                    }
                }
            })
        }
    }
}
