/*
 * Binds one SubItem row of the check list. inflate looks up the four views and registers the row
 * background and flag text with DarkModeManager. refresh then redraws the row from the item's
 * mCheckStatus. Each refresh first resets visibility to flag shown, icon and spinner hidden, so
 * visibility from a previously bound item does not carry over. The switch then reveals a pending
 * label, a spinner, or a pass or fail icon. refresh also registers further DarkModeManager entries
 * for the name, spinner and icon on every call.
 */
package com.didiglobal.driver.gsui.statedetected.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.gsui.statedetected.StateDetectResult;

import me.xsfdev.easyadapterlib.a_2;
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder;

public class DetecingViewHolder extends BaseEasyViewHolder<StateDetectResult.SubItem> {

    /**
     * Values of SubItem.mCheckStatus that refresh switches on. Any other value leaves only the
     * reset state: the flag is visible with whatever text it last had, and icon and spinner are
     * hidden.
     */
    public static final int TODO = 0 ; //待检测
    public static final int DOING = 1 ; //检测中
    public static final int DONE = 2 ; // 检测完毕

    //指标项Name
    private TextView mStatusItemNameView ;
    //指标项标记（待检测）
    private TextView mStatusItemFlagView ;
    //指标项状态标记 0 正常，其余异常
    private ImageView mStatusItemIConView ;
    //进度条
    private ProgressBar mProgressBar ;

    public DetecingViewHolder(Context context, View itemView, RecyclerView parentView) {
        super(context, itemView, parentView);
    }

    /**
     * refresh dereferences all four view fields, so it depends on inflate having run first.
     */
    @Override
    public void inflate() {
        mStatusItemNameView = (TextView) itemView.findViewById(R.id.status_item_name);
        mStatusItemFlagView = (TextView) itemView.findViewById(R.id.status_item_flag);
        mStatusItemIConView = (ImageView) itemView.findViewById(R.id.status_item_icon);
        mProgressBar = (ProgressBar)itemView.findViewById(R.id.status_item_loading) ;

        //适配暗黑, part1
        DarkModeManager.instance.register(this.mItemView,
                new BackgroundColor(this.mItemView, mContext.getColor(R.color.driver_color_common_bold_black)),
                true);
        DarkModeManager.instance.register(mStatusItemFlagView,
                new TextColor(mStatusItemFlagView, mContext.getColor(R.color.driver_color_common_light_gray)),
                true);
    }

    @Override
    public void refresh(a_2<StateDetectResult.SubItem> item) {
        // Returns early on a missing wrapper, item or context, leaving the row exactly as it was
        // last drawn.
        if(item == null || item.d() == null || mContext == null) {
            return;
        }

        StateDetectResult.SubItem subItem = item.d();
        mStatusItemFlagView.setVisibility(View.VISIBLE);
        mStatusItemIConView.setVisibility(View.GONE);

        // An empty name leaves the previous text in place instead of clearing it, so a recycled
        // row can show an older name.
        if (!TextUtils.isEmpty(subItem.mName)) {
            mStatusItemNameView.setText(subItem.mName);
        }
        //适配暗黑, part2
        DarkModeManager.instance.register(mStatusItemNameView,
                new TextColor(mStatusItemNameView, mContext.getColor(R.color.driver_color_common_light_gray)),
                true);
        // The spinner is hidden here and shown again only in the DOING case.
        mProgressBar.setVisibility(View.GONE);
        //适配暗黑, part3
        DarkModeManager.instance.register(mProgressBar, new DarkModeManager.ViewAction() {
            @Override
            public void apply() {
                mProgressBar.setIndeterminateDrawable(mContext.getDrawable(R.drawable.state_detecting_progress_bar_dark));
            }

            @Override
            public void revert() {
                mProgressBar.setIndeterminateDrawable(mContext.getDrawable(R.drawable.state_detecting_progress_bar));
            }
        }, true);
        switch (item.d().mCheckStatus) {
            case TODO:
                mStatusItemFlagView.setText(R.string.state_detect_todo);
                break;
            case DOING:
                mStatusItemFlagView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case DONE:
                mStatusItemFlagView.setVisibility(View.GONE);
                mStatusItemIConView.setVisibility(View.VISIBLE);
                // Inside DONE, status 0 shows the normal icon and any other value shows the
                // exception icon. For example, -1 from a missing status key shows the exception
                // icon.
                if (0 == item.d().mStatus) {
                    mStatusItemIConView.setImageResource(R.drawable.detect_normal);
                    //适配暗黑, part4
                    DarkModeManager.instance.register(mStatusItemNameView, new DarkModeManager.ViewAction() {
                        @Override
                        public void apply() {
                            mStatusItemIConView.setImageResource(R.drawable.detect_normal_dark);
                        }

                        @Override
                        public void revert() {
                            mStatusItemIConView.setImageResource(R.drawable.detect_normal);
                        }
                    });
                } else {
                    mStatusItemIConView.setImageResource(R.drawable.detect_exception);
                    //适配暗黑, part5
                    DarkModeManager.instance.register(mStatusItemNameView, new DarkModeManager.ViewAction() {
                        @Override
                        public void apply() {
                            mStatusItemIConView.setImageResource(R.drawable.detect_exception_dark);
                        }

                        @Override
                        public void revert() {
                            mStatusItemIConView.setImageResource(R.drawable.detect_exception);
                        }
                    });
                }
                break;
        }
    }
}
