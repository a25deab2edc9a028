/*
 * Keeps the current and previous page names for tracking. A name is an activity name, optionally
 * followed by LINK_SYMBOL and a fragment name. An update normally shifts the current name into the
 * previous slot. It does not shift when the name is unchanged, or when the new name only adds a
 * fragment to a current name that has none. getPubPage and getPubFromPage return only the activity
 * part of each name.
 */
package com.didi.payment.ut

import android.util.Log

object PageNameMgr {
    /**
     * 拼接特殊字符,用于拆分 Activity Fragment.
     */
    const val LINK_SYMBOL = "::"
    private var curPageName: String = ""
    private var prevPageName: String = ""

    @JvmStatic
    fun updateCurPageName(newPageName: String) {
        Log.e("ddf-ut", "before: curPageName = $curPageName  prevPageName = $prevPageName")
        if (newPageName == curPageName) {
            // 新产生的 PageName 和 curPageName 相同时，不做更新。
            Log.e("ddf-ut", "after: not need update")
            return
        } else if (newPageName.startsWith("${curPageName}${LINK_SYMBOL}")) {
            // 出现这种类似的情况： 新产生的PageName=A::B，curPageName=A，则此时curPageName应该为A::B，而不是更新prevPageName。（因为A::B 是属于A的子集，B属于A的）
            if (!curPageName.contains(LINK_SYMBOL, true)) { // curPageName 尚未包含 Fragment 部分
                curPageName = newPageName
                Log.e("ddf-ut", "after: curPageName = $curPageName  prevPageName = $prevPageName")
                return
            }
        }
        prevPageName = curPageName
        curPageName = newPageName
        Log.e("ddf-ut", "after: curPageName = $curPageName  prevPageName = $prevPageName")
    }

    fun getOriginalCurPageName():String{
        return curPageName
    }

    @JvmStatic
    fun getPubPage(): String {
        return curPageName.substringBefore(LINK_SYMBOL)
    }

    @JvmStatic
    fun getPubFromPage(): String {
        return prevPageName.substringBefore(LINK_SYMBOL)
    }
}
