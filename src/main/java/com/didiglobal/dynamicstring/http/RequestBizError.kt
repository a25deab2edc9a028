/*
 * Exception that carries an integer code together with a message.
 */
package com.didiglobal.dynamicstring.http

class RequestBizError(private val code: Int, private val msg: String) : Exception(msg)
