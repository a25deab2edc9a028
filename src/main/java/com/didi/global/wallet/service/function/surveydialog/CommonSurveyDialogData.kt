/*
 * Describes a survey dialog as a tree of Serializable objects. The top-level dialog carries texts,
 * images, questions, a time-picker model, buttons and title variants, and each question can hold
 * another dialog of the same type in holdPopup. The SerializedName annotation shows that Gson
 * fills the model from JSON. The var fields and Question.isSelected are written afterwards to keep
 * the user's answers and input.
 */
package com.didi.global.wallet.service.function.surveydialog

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor, and a
 * missing xcancel key leaves isXcancel true.
 */
class CommonSurveyDialogData(

	val title: String? = null,

	val bgImg: String? = null,

	val type: Int? = null,

	val headIcon: String? = null,

	val subTitle: String? = null,

	@SerializedName("xcancel")
	val isXcancel: Boolean = true,

	val pic: String? = null,

	val questions: List<Question>? = null,

	/**
	 * 预约时间选择时需要的数据model
	 */
	val selectComponents: TimeSelectDetail? = null,

	val buttons: Button? = null,

	val tag: String? = null,

	val titleList: TitleList? = null,

	val questionId: String? = null,

	/**
	 * 用户输入框录入的内容
	 */
	var contentOfInput: String? = null,

	/**
	 * 记录用户输入内容的长度
	 */
	var lengthOfInput: Int? = null,

	/**
	 * 答题完毕提交数据后显示的toast
	 */
	var completeToast: String? = null,

	val rewardText: String? = null
) : Serializable {
	class Question : Serializable {

		val content: String? = null

		val qid: Int? = null

		val questionInfoType: Int? = null

		/**
		 * Holds a whole dialog, so serializing a question also serializes this popup and
		 * everything nested inside it.
		 */
		val holdPopup: CommonSurveyDialogData? = null

		/**
		 * true 的时候表示当前哪一项答案被用户选中了
		 */
		var isSelected: Boolean = false

		val toast: String? = null
	}

	class Button : Serializable {

		val layout: String? = null

		val elements: List<Element>? = null
	}

	class Element : Serializable {

		val theme: String? = null

		val text: String? = null

		val action: String? = null

		val linkUrl: String? = null
	}

	class TimeSelectDetail : Serializable {
		private val canSetUp: Boolean? = null
		private val title: String? = null
		val innerTitle: String? = null
		val data: List<TimeData>? = null
	}

	class TimeData : Serializable {
		val hour: List<HourData?>? = null
		val display: String? = null
	}

	class HourData : Serializable {
		val time: Long? = null
		val display: String? = null
	}

	class TitleList : Serializable {
		val titleOfYes: String? = null

		val titleOfNo: String? = null

		val titleOfDefault: String? = null
	}
}
