package com.didiglobal.driver.home.component.bottomsheet.subcomponent.todo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.home.component.bottomsheet.entity.TodoSection
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.BottomSheetListener
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.kotlinext.dp
import com.didiglobal.kotlinext.getColor
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class TodoListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BottomSheetListener {

    /**
     * Last parsed section; onShow compares against it to skip redundant rebuilds.
     */
    private var todoData: TodoSection? = null
    private var titleView: GlobalTextView? = null
    private var titleLabelView: GlobalTextView? = null
    private var dividerView: View? = null
    private var listContainer: LinearLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.gd_home_xpopup_v2_todo_card, this)
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            val topMargin = ScreenUtils.dpToPx(12f)
            val bottomMargin = ScreenUtils.dpToPx(8f)
            this.setMargins(topMargin, bottomMargin, topMargin, bottomMargin)
        }
        setLayoutParams(layoutParams)
        orientation = VERTICAL
        // The day background is a white rounded shape with an 18dp radius; the night-mode mask
        // registered below uses a 24dp radius instead.
        background = DrawableUtil.createRoundedDrawable(getColor(R.color.white), dpToPx(18f).toFloat())
        ViewElevation.applyElevation(this, 4.dp, getColor(R.color.gd_home_xpopup_v2_shadow))

        // Only the title gets a dark-mode text color; the right-hand label keeps the color from
        // the layout.
        titleView = findViewById<GlobalTextView>(R.id.todo_title)?.apply { DarkModeManager.instance.addAction(this, TextColor(this, getColor(R.color.driver_color_common_light_gray))) }
        titleLabelView = findViewById(R.id.todo_title_label)
        dividerView = findViewById<View>(R.id.todo_list_divider)?.apply {
            DarkModeManager.instance.addAction(this, BackgroundColor(
                this,
                getColor(R.color.gd_home_xpopup_v2_item_divider_night_color),
                getColor(R.color.gd_home_xpopup_v2_item_divider_color)
            ))
        }
        listContainer = findViewById(R.id.todo_item_list_ll)

        // Card background used in night mode
        val todayWorkMask = DrawableUtil.createRoundedDrawable(getColor(R.color.driver_color_common_bold_black), ScreenUtils.dpToPx(24f).toFloat())
        DarkModeManager.instance.addAction(this, PaddedBackground(this, todayWorkMask))

        // Card exposure is tracked once per view instance here, not on every onShow; per-item
        // exposure is tracked as rows are built.
        HomeOmegaUtil.trackDrawerTodoAllExposure(this)
    }

    override fun onShow(bottomSheetResponse: BottomSheetResponse.BottomSheetData, it: BottomSheetResponse.BottomSheetItem?) {
        // A missing item and malformed JSON both yield null, since any parse exception is
        // swallowed.
        val newData = it?.let {
            try {
                GsonUtils.INSTANCE.fromJson(it.itemData, TodoSection::class.java)
            } catch (e: Exception) {
                null
            }
        }
        if (newData == todoData) {
            return
        } else {
            todoData = newData
        }
        todoData?.let { todoData ->
            titleView?.text = todoData.todoListTitle
            // The label is shown only for text with non-whitespace content; null, empty or blank
            // text such as a single space hides it.
            if (todoData.titleRightText.isNullOrBlank()) {
                titleLabelView?.visibility = View.GONE
            } else {
                titleLabelView?.visibility = View.VISIBLE
                titleLabelView?.text = todoData.titleRightText
            }

            // Rows from the previous call are removed first, so the list never accumulates
            // duplicates.
            if (listContainer?.childCount ?: 0 > 0) {
                listContainer?.removeAllViews()
            }
            todoData.todoList?.forEachIndexed { index, todoListItem ->
                val rootView = LayoutInflater.from(getContext()).inflate(R.layout.gd_home_xpopup_v2_todo_item, null)
                rootView?.apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(80f)
                    )
                    setOnClickListener {
                        onTodoItemClick(todoListItem, rootView, it)
                    }
                    findViewById<ImageView>(R.id.todo_item_dot)?.apply {
                        // The dot is red only when isUrgent is exactly true; false or null falls
                        // back to medium gray.
                        background = DrawableUtil.createDotDrawable(
                            ResourcesCompat.getColor(
                                resources,
                                if (todoListItem.isUrgent == true) R.color.gd_home_xpopup_v2_todo_item_dot_red else R.color.driver_color_common_medium_gray,
                                null
                            )
                        )
                    }
                    findViewById<GlobalTextView>(R.id.todo_item_text)?.apply {
                        setText(todoListItem.todoListItemText)
                        DarkModeManager.instance.addAction(
                            this, DarkModeManager.combine(
                                listOf(
                                    TextColor(
                                        this, getColor(R.color.driver_color_common_medium_gray)
                                    )
                                )
                            )
                        )
                    }
                    // Every row but the last keeps its divider with day and night colors. For
                    // example, with three items lastIndex is 2, so rows 0 and 1 get styled
                    // dividers and row 2 has its divider hidden.
                    if (index < (todoData.todoList?.lastIndex ?: -1)) {
                        findViewById<View>(R.id.todo_item_divider)?.apply {
                            DarkModeManager.instance.addAction(this, BackgroundColor(
                                this,
                                getColor(R.color.gd_home_xpopup_v2_item_divider_night_color),
                                getColor(R.color.gd_home_xpopup_v2_item_divider_color)
                            ))
                        }

                    } else {
                        // The last item has no divider below it
                        if (index == todoData.todoList?.lastIndex) {
                            findViewById<View>(R.id.todo_item_divider)?.visibility = View.GONE
                        }
                    }
                    // Exposure and time are tracked for each row built, so they fire again
                    // whenever a changed section rebuilds the list; a null urgency counts as not
                    // urgent.
                    HomeOmegaUtil.trackDrawerTodoExposure(this, todoListItem.todoItemType, todoListItem.isUrgent ?: false)
                    HomeOmegaUtil.trackDrawerTodoTime(this, todoListItem.todoItemType, todoListItem.isUrgent ?: false)
                }
                listContainer?.addView(rootView)
            }
        }
    }

    /**
     * There is nothing to release on dismiss; the rows and the cached data stay until the next
     * differing onShow.
     */
    override fun onDismiss() {

    }

    /**
     * Routes to the item's jump link when it is non-empty; otherwise it only logs an event tagged
     * with the item type. Click tracking runs in both cases, with urgency true only when isUrgent
     * is true.
     */
    private fun onTodoItemClick(todoListItem: TodoSection.TodoItem, it: View, event: View) {
        if (!todoListItem.jumpLink.isNullOrEmpty()) {
            DRouter.build(todoListItem.jumpLink).start()
        } else {
            ReporterFactory.createDefault().logEventWithParams(
                "2023首页改版",
                "代办跳转链接为空",
                HashMap<String, Any?>().apply {
                    put("todo_item_type", todoListItem.todoItemType)
                }
            )
        }
        HomeOmegaUtil.trackDrawerTodoClick(todoListItem.todoItemType, todoListItem.isUrgent == true)
    }
}
