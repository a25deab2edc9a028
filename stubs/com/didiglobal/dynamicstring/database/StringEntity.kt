/*
 * Stand-in for a row of the dynamic strings library's database (the maker's, not served): one
 * string of one locale and app.
 */
package com.didiglobal.dynamicstring.database

data class StringEntity(val id: String, val locale: String, val appId: String, val key: String, val value: String)
