package com.didiglobal.driver.home.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName
import java.util.Objects

data class TodoSection(
    @SerializedName("right_text")
    val titleRightText: String? = null,
    @SerializedName("title")
    val todoListTitle: String? = null,
    @SerializedName("todo_list")
    val todoList: ArrayList<TodoItem>? = null,
) {
    /**
     * hashCode hashes the same three properties the generated equals compares, so equal sections
     * always hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hash(todoListTitle, titleRightText, todoList)
    }

    data class TodoItem(
        @SerializedName("jump_link")
        val jumpLink: String? = null,
        @SerializedName("text")
        val todoListItemText: String? = null,
        @SerializedName("type")
        val todoItemType: String? = null,
        @SerializedName("urgent")
        val isUrgent: Boolean? = null
    ) {
        /**
         * Hashes all four properties, consistent with the generated equals.
         */
        override fun hashCode(): Int {
            return Objects.hash(isUrgent, todoItemType, todoListItemText, jumpLink)
        }
    }
}
