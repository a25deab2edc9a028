/*
 * Extension functions let an AndroidViewModel resolve string resources, plain or formatted with
 * arguments, through its Application.
 */
package com.didi.payment.wallet.global.exts

import android.app.Application
import androidx.lifecycle.AndroidViewModel

fun AndroidViewModel.getString( resId:Int):String{
    return getApplication<Application>().getString(resId)
}

fun AndroidViewModel.getString( resId:Int, vararg args:Any?):String{
    return getApplication<Application>().getString(resId, *args)
}
