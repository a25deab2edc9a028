/*
 * Lays out one safety bubble in one of four shapes: text only, text with an arrow, text with a
 * right-side button (optionally with an icon), or text above a pair of bottom buttons.
 * setBubbleData picks the shape by toggling child visibility. measureWidth then reads those
 * visibilities and the current text to size the children and return the bubble width.
 * getMatchedHeight relies on the line count that measureWidth set, so calls need that order: data,
 * then width, then height. Button clicks go to the BubbleListener with index 0 or 1.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker;
import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2;
import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2.BubbleAction;
import com.garvidor.didi.util.ScreenUtils;

public class SafeBubbleSwitchView extends RelativeLayout {

    /**
     * 文案
     */
    private TextView contentText;

    /**
     * 右边箭头
     */
    private View arrowView;

    /**
     * 按钮或者图标按钮
     */
    private TextView rightButton;

    /**
     * 底部按钮组（双按钮）
     */
    private ViewGroup bottomLayout;

    /**
     * 双按钮-左
     */
    private TextView bottomLeftButton;

    /**
     * 双按钮-右
     */
    private TextView bottomRightButton;

    /**
     * 事件监听
     */
    private BubbleListener buttonClickListener;

    /**
     * 额外的头部空间
     */
    private int startMargin;

    /**
     * 数据内容
     */
    private BubbleInfo2 bubbleData;

    /**
     * 拿到绘制文本的StaticLayout的Builder，用于精确测量文本需要的空间
     */
    private static StaticLayout buildStaticLayout(TextView view, int textLength) {
        // Copies the TextView's own spacing, padding, break, hyphenation and line-limit settings,
        // so the line break found here matches what the view draws. StaticLayout.Builder exists
        // from API 23, hence the caller's M check. A maxLines of -1 means no limit and becomes
        // Integer.MAX_VALUE. setLineSpacing takes the extra spacing first and the multiplier
        // second.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                    view.getText(),
                    0, view.getText().length(),
                    view.getPaint(), textLength)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency())
                .setMaxLines(view.getMaxLines() == -1 ? Integer.MAX_VALUE : view.getMaxLines())
                ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder.setJustificationMode(view.getJustificationMode());
        }
        if (view.getEllipsize() != null && view.getKeyListener() == null) {
            builder.setEllipsize(view.getEllipsize()).setEllipsizedWidth(textLength);
        }

        return builder.build();
    }

    /**
     * 使用StaticLayout的构造函数，用于精确测量文本需要的空间
     */
    private static StaticLayout buildLegacyLayout(TextView view, int textLength) {
        // The legacy constructor takes the multiplier before the extra spacing, the reverse of
        // Builder.setLineSpacing; swapping them would change the measured lines.
        return new StaticLayout(
                view.getText(), 0, view.getText().length(),
                view.getPaint(), textLength, Layout.Alignment.ALIGN_NORMAL, view.getLineSpacingMultiplier(),
                view.getLineSpacingExtra(), view.getIncludeFontPadding(), view.getEllipsize(), textLength);
    }

    public SafeBubbleSwitchView(Context context,  int startMargin) {
        super(context);
        initViews(context, startMargin);
    }

    /**
     * 初始化试图
     */
    private void initViews(Context context, int startMargin) {
        LayoutInflater.from(context).inflate(R.layout.safe_bubble_switch_layout, this, true);

        //文本文案内容
        contentText = findViewById(R.id.sb_switch_text);
        // The cast requires the text view's parent in the layout to be a LinearLayout. The same
        // margin is stored so measureWidth can add it back into every width it returns.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentText.getLayoutParams();
        lp.setMarginStart(startMargin);
        this.startMargin = startMargin;
        contentText.setLayoutParams(lp);

        //右边的箭头
        arrowView = findViewById(R.id.sb_switch_arrow);

        //右边的按钮
        rightButton = findViewById(R.id.sb_switch_right_button);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction. The
                // right button reports index 0, like the bottom-left button.
                if (buttonClickListener != null) {
                    buttonClickListener.onBubbleAction(bubbleData, 0);
                }
            }
        });

        //底部的按钮组
        bottomLayout = findViewById(R.id.sb_switch_bottom_layout);

        //底部左边的按钮
        bottomLeftButton = findViewById(R.id.sb_switch_bottom_button_1);
        bottomLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onBubbleAction(bubbleData, 0);
                }
            }
        });

        //底部右边的按钮
        bottomRightButton = findViewById(R.id.sb_switch_bottom_button_2);
        bottomRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onBubbleAction(bubbleData, 1);
                }
            }
        });
    }

    /**
     * 配置数据
     */
    public void setBubbleData(BubbleInfo2 data) {
        // Any type not matched below, including defaultType, only stores the data and leaves every
        // child as it was.
        bubbleData = data;
        if (data.type == SafeBubbleStyle.BubbleType.textType) {
            contentText.setText(data.content);
            arrowView.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        } else if (data.type == SafeBubbleStyle.BubbleType.arrowType) {
            contentText.setText(data.content);
            arrowView.setVisibility(VISIBLE);
            rightButton.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        } else if (data.type == SafeBubbleStyle.BubbleType.singleButtonType) {
            contentText.setText(data.content);
            arrowView.setVisibility(GONE);
            rightButton.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            // Text, color and background are filled only with exactly one button. With none or
            // several, the button stays visible with its previous text.
            if (data.buttons != null && data.buttons.size() == 1) {
                BubbleAction action = data.buttons.get(0);
                rightButton.setText(action.content);
                SafeBubbleStyle.Resource res = SafeBubbleStyle.Resource.fromName(data.bgType);
                rightButton.setTextColor(res.buttonColor);
                rightButton.setTag(action);
                // The check compares the constant, not its colors, so every resource other than
                // INFO gets the solid background.
                if (res == SafeBubbleStyle.Resource.INFO) {
                    rightButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_left_button_transparent);
                } else {
                    rightButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_left_button);
                }
            }
        } else if (data.type == SafeBubbleStyle.BubbleType.doubleButtonType) {
            contentText.setText(data.content);
            // This 17sp size is set only here and no other branch resets it. measureWidth measures
            // with whatever size is current.
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            arrowView.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            // bottomLayout is made visible only with exactly two buttons. Otherwise its visibility
            // is left unchanged, and measureWidth sizes the bubble from whichever child is
            // visible.
            if (data.buttons != null && data.buttons.size() == 2) {
                bottomLayout.setVisibility(VISIBLE);
                SafeBubbleStyle.Resource res = SafeBubbleStyle.Resource.fromName(data.bgType);

                BubbleAction action = data.buttons.get(0);
                bottomLeftButton.setText(action.content);
                bottomLeftButton.setTextColor(res.buttonColor);
                bottomLeftButton.setTag(action);

                action = data.buttons.get(1);
                bottomRightButton.setText(action.content);
                bottomRightButton.setTextColor(res.buttonColor);
                bottomRightButton.setTag(action);

                if (res == SafeBubbleStyle.Resource.INFO) {
                    bottomLeftButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_bottom_button_transparent);
                    bottomRightButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_bottom_button_transparent);
                } else {
                    bottomLeftButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_bottom_button);
                    bottomRightButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_bottom_button);
                }
            }
        } else if (data.type == SafeBubbleStyle.BubbleType.iconButtonType) {
            contentText.setText(data.content);
            arrowView.setVisibility(GONE);
            rightButton.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            if (data.buttons != null && data.buttons.size() == 1) {
                BubbleAction action = data.buttons.get(0);
                rightButton.setText(action.content);
                SafeBubbleStyle.Resource res = SafeBubbleStyle.Resource.fromName(data.bgType);
                rightButton.setTextColor(res.buttonColor);
                rightButton.setTag(action);
                // measureWidth detects this left drawable to add 18dp for the icon; no branch
                // clears it.
                Drawable left = ContextCompat.getDrawable(getContext(), R.drawable.ic_safe_bubble_inner_button_error);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                if (res == SafeBubbleStyle.Resource.INFO) {
                    rightButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_left_button_transparent);
                } else {
                    rightButton.setBackgroundResource(R.drawable.shape_safe_bubble_inner_left_button);
                }
            }
        }
    }

    public BubbleInfo2 getData() {
        return bubbleData;
    }

    /**
     * 计算Switch文本部分的宽度, content + startMargin
     */
    public int measureWidth(int maxWidth) {

        //预留给右边的空间
        int INFO_SAFE_SIZE = ScreenUtils.dpToPx(52.0F);
        // Width left for text and the right-side control after the start margin and a 52dp
        // reserve. Example at 3 px per dp: maxWidth 1000 and startMargin 40 leave 1000 - 40 - 156
        // = 804.
        int maxRemain = maxWidth - startMargin - INFO_SAFE_SIZE;

        //文本内容的权重
        int contentWeight = (int) contentText.getPaint().measureText(contentText.getText().toString());

        //右边附属控件的权重
        int rightWeight = 0;

        // The checks are exclusive and run in this order, so an arrow wins over a button and a
        // button over the bottom group. With none visible, rightWeight stays 0. contentWeight is
        // the single-line pixel width of the full text.
        if (arrowView.getVisibility() == VISIBLE) {
            rightWeight = ScreenUtils.dpToPx(12.0F);
        } else if (rightButton.getVisibility() == VISIBLE) {
            //按钮的文本长度
            rightWeight = (int) rightButton.getPaint().measureText(rightButton.getText().toString());

            //按钮的两边的间隔和背景空间
            rightWeight += ScreenUtils.dpToPx(24.0F);

            //如果有图标，则图标权重也加入
            if (rightButton.getCompoundDrawables()[0] != null) {
                rightWeight += ScreenUtils.dpToPx(18.0F);
            }

            //文本部分固定大小，其余部分自动收缩
            ViewGroup.LayoutParams rlp = rightButton.getLayoutParams();
            // The button gets exactly its measured width, and the 10dp gap is added afterward. At
            // 3 px per dp: 120 + 72 + 54 = 246 for the button, and rightWeight becomes 276.
            rlp.width = rightWeight;
            rightButton.setLayoutParams(rlp);

            //文本和按钮的间隔
            rightWeight += ScreenUtils.dpToPx(10.0F);
        } else if (bottomLayout.getVisibility() == VISIBLE) {
            //1、先计算出最大宽度
            int maxWidth2 = maxRemain + ScreenUtils.dpToPx(52.0F);

            //2、设置到内容控件
            ViewGroup.LayoutParams lp = contentText.getLayoutParams();
            // maxWidth2 adds the 52dp reserve back, so it equals maxWidth - startMargin: 960 in
            // the example.
            lp.width = maxWidth2;
            contentText.setLayoutParams(lp);

            //3、文案超过最大宽度时显示2行
            if (contentWeight > maxWidth2) {
                // setLines sets both the minimum and the maximum to 2, and getMatchedHeight reads
                // that back to choose the taller size.
                contentText.setLines(2);
                bottomLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(8.0F));
            } else {
                bottomLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(3.0F));
            }

            //4、底部控件的最大宽度
            ViewGroup.LayoutParams blp = bottomLayout.getLayoutParams();
            blp.width = maxWidth2 + startMargin;
            bottomLayout.setLayoutParams(blp);

            // The group spans maxWidth2 + startMargin, which equals maxWidth, so this shape
            // returns maxWidth and ignores rightWeight.
            return blp.width;
        }

        //rightWidth 此时因该是额外的文本部分加上按钮的宽度
        //文本和右边控件加起来的长度
        int width = contentWeight + rightWeight;
        // With an arrow (36 px) and text 700, the total is 736 <= 804, so the text gets width 700
        // and 776 is returned.
        if (width <= maxRemain) {
            //一行
            contentText.setLines(1);

            //文本部分的宽度
            ViewGroup.LayoutParams lp = contentText.getLayoutParams();
            lp.width = contentWeight;
            contentText.setLayoutParams(lp);

            //文字的总宽度
            return width + startMargin;
        } else {
            //多行
            contentText.setLines(2);

            //防止换行后显示不下的问题
            ViewGroup.LayoutParams lp = contentText.getLayoutParams();
            int contentPadding = contentText.getCompoundPaddingLeft() + contentText.getCompoundPaddingRight();
            // The wrap width leaves room for the right-side control and the compound padding. For
            // text 900, 936 exceeds 804, and with 24 px padding the text wraps at 804 - 36 - 24 =
            // 744.
            int remainAdjust = maxRemain - rightWeight - contentPadding;

            //如果小于0，需要上报，并按0处理
            if (remainAdjust < 0) {
                // A negative width is reported with its inputs, then clamped to 0 before the
                // layout is built.
                SafetyToolkitTracker.trackBubbleWidth(maxRemain, contentWeight, rightWeight, contentPadding);
                remainAdjust = 0;
            }
            StaticLayout st;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                st = buildStaticLayout(contentText, remainAdjust);
            } else {
                st = buildLegacyLayout(contentText, remainAdjust);
            }
            // The first line runs up to getLineEnd(0) of the layout built at the wrap width.
            String line1Text = contentText.getText().toString().substring(0, st.getLineEnd(0));

            //内容部分的实际宽度：第一行文本宽度减去3dp
            int contentWidth = (int) contentText.getPaint().measureText(line1Text) - ScreenUtils.dpToPx(3.0F);

            //设置在文本部分
            lp.width = contentWidth;
            contentText.setLayoutParams(lp);

            // Same formula as the one-line case, but with the first-line width less 3dp in place
            // of the full text width.
            return contentWidth + rightWeight + startMargin;
        }
    }

    /**
     * 高度
     */
    public int getMatchedHeight() {
        // Height is 50dp. For the bottom-button shape it is 118dp with two lines and 103dp
        // otherwise. Two-line text without bottom buttons stays at 50dp.
        int normal = ScreenUtils.dpToPx(50.0F);
        if (bottomLayout.getVisibility() == VISIBLE) {
            return normal + (contentText.getMaxLines() == 2 ? ScreenUtils.dpToPx(68.0F) : ScreenUtils.dpToPx(53.0F));
        }
        return normal;
    }

    public void setButtonClickListener(BubbleListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
