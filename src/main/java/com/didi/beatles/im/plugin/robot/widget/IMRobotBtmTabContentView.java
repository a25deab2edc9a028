/*
 * Bottom tab item view that inflates an icon and a text layout, then chooses a helper or default
 * selected icon from the tab environment's plugin theme. It reapplies that icon when the view
 * becomes selected, and again after an image load succeeds while the icon is selected.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.beatles.im.protocol.host.IMTabInvokeEnv;
import com.didi.beatles.im.utils.imageloader.DefaultMapPresenter;
import com.didi.beatles.im.utils.imageloader.ImageLoadCallback;
import com.didiglobal.driver.au.R;

/**
 * 自定义底栏Tab子view，根据当前主题切换资源
 */
public class IMRobotBtmTabContentView extends RelativeLayout {

    private static final String TAG = IMRobotBtmTabContentView.class.getSimpleName();
    private ImageView ivIcon;
    private TextView tvText;
    private final boolean isHelperTheme;

    public IMRobotBtmTabContentView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public IMRobotBtmTabContentView(Context context, AttributeSet attrs, IMTabInvokeEnv env) {
        super(context, attrs);

        // A null env, as passed by the two-argument constructor, means the default theme; only
        // plugin theme 1 picks the helper icons.
        isHelperTheme = env != null && env.getPluginTheme() == 1;

        // Inflation must come before the findViewById calls, or ivIcon and tvText would be null.
        inflate(context, R.layout.im_plugin_robot_btm_tab_content_view, this);

        ivIcon = findViewById(R.id.im_tab_icon);
        tvText = findViewById(R.id.im_tab_text);
    }

    /**
     * 设置选中icon资源
     */
    private void initSelectRes() {

        if (isHelperTheme) {
            ivIcon.setImageResource(R.drawable.im_plugin_robot_tab_icon_helper_sel);
        } else {
            ivIcon.setImageResource(R.drawable.im_plugin_robot_tab_icon_sel);
        }
    }

    private void loadGif(String path, final int defResId) {

        DefaultMapPresenter.getInstance().load(path, ivIcon, defResId, new ImageLoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // After a successful load, a selected icon is switched back to the selected
                // resource, so the loaded image does not replace it.
                if (null != ivIcon && ivIcon.isSelected()) {
                    initSelectRes();
                }
            }

            @Override
            public void onFailed() {
                // On failure the fallback resource passed to loadGif is shown.
                ivIcon.setImageResource(defResId);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Deselecting changes no image here; only selection sets the icon.
        if (selected) {
            initSelectRes();
        }
    }
}
