package com.didiglobal.pay.paysecure.util

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds a Gson-mapped "lists" array of strings, which stays null when the JSON field is absent.
 */
internal data class ApiListModel(@SerializedName("lists") var lists: List<String>? = null) : Serializable
