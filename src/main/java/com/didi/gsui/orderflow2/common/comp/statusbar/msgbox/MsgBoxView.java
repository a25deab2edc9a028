/*
 * LinearLayout that implements MsgBoxContract. It inflates the message box layout into itself,
 * tints the arrow white, and forwards taps on the main layout to the presenter given through
 * setPresenter. setMsg hides the box for blank text and strips curly braces before display.
 * setMsgClickable switches tap handling and the arrow's visibility together.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.msgbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;

public class MsgBoxView extends LinearLayout implements MsgBoxContract {

    private MsgBoxPresenter presenter;
    private ImageView arrowView;
    private TextView msgText;
    private LinearLayout mainLayout;

    public MsgBoxView(Context context) {
        super(context);
        init(context);
    }

    public MsgBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MsgBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflateViews(context,this);
    }

    private void inflateViews(Context context, ViewGroup viewGroup) {
        inflate(context, R.layout.layout_order_serving_msg_box, viewGroup);
        mainLayout = findViewById(R.id.main_msg_layout);
        msgText = findViewById(R.id.msg_box_text);
        arrowView = findViewById(R.id.msg_box_arrow);
        arrowView.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Taps reach the presenter only once setPresenter has run.
        mainLayout.setOnClickListener(this::onMsgClick);
    }

    private void onMsgClick(View view) {
        presenter.onMsgClick();
    }

    @Override
    public void setPresenter(MsgBoxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMsg(String msg) {
        // Example: "{Turn} left" is shown as "Turn left". Null becomes empty text, and blank or
        // null text hides the layout.
        mainLayout.setVisibility(TextUtil.isBlank(msg) ? GONE : VISIBLE);
        // 去除括号
        msgText.setText(msg == null ? "" : msg.replace("{","").replace("}",""));
    }

    @Override
    public void setMsgVisible(int visible) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        mainLayout.setVisibility(visible);
    }

    @Override
    public void setMsgClickable(boolean Visible) {

        // Clickability and the arrow change together, so a box that cannot be tapped shows no
        // arrow.
        mainLayout.setClickable(Visible);

        // 是否显示右侧箭头
        arrowView.setVisibility(Visible ? VISIBLE : GONE);
    }

    /**
     * This layout itself serves as the MVP view.
     */
    @Override
    public View getView() {
        return this;
    }
}
