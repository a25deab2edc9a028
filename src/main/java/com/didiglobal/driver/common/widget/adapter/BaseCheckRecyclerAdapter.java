/*
 * Abstract adapter base that passes zero and null to BaseRecyclerAdapter's constructor.
 */
package com.didiglobal.driver.common.widget.adapter;

public abstract class BaseCheckRecyclerAdapter<T, V extends BaseViewHolder>
		extends BaseRecyclerAdapter<T, V> {
	protected BaseCheckRecyclerAdapter() {
		super(0, null);
	}
}
