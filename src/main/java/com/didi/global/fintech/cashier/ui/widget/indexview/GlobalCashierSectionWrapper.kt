package com.didi.global.fintech.cashier.ui.widget.indexview

/** A row of a list grouped into sections: the section (group) that it belongs to, and its data. */
class GlobalCashierSectionWrapper(val group: String?, val data: Any?)
