/*
 * Plain data holder describing one drawer: dismiss behaviour, header image and background,
 * optional custom views, plain or rich texts, link, check box and button options, and their
 * callbacks. LegoDrawerView reads these public fields when it binds its sections. TextStyle
 * carries a text with optional size, colour and bold or italic flags, and copies itself onto a
 * TextView.
 */
package com.didi.global.globaluikit.drawer;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.didi.global.globaluikit.common.AntiShakeClickListener;
import com.didi.global.globaluikit.common.OnToggleListener;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;

import java.util.List;

/**
 * FileName: DrawerConfig
 * Description:  抽屉，弹窗控件的数据配置class
 */
public class DrawerConfig {
    /**
     * 是否允许手机返回键消失
     */
    public boolean cancelable = true;

    /**
     * 点击空白处返回
     * 默认可点击
     */
    public boolean canceledOnTouchOutside = true;

    /**
     * 是否是全屏弹窗
     * 默认不是
     */
    public boolean fullScreen                 = false;

    /**
     * 是否显示关闭按钮
     */
    public boolean showCloseButton;

    /**
     * 背景海报
     */
    public int imageResId;

    /**
     * 背景资源
     */
    public int backgroundResId;

    /**
     * 背景图片
     */
    public String imageUrl;


    /**
     * Runs before the drawer is dismissed when the close icon is shown; when null the close icon
     * only dismisses.
     */
    public AntiShakeClickListener closeListener;

    /**
     * 完全自定义的view，显示该view即不显示按钮等其他view
     */
    public android.view.View customView;

    /**
     *  完全自定义的头部菜单，显示此菜单不显示默认的标题等
     */
    public android.view.View titleView;

    /**
     * 扩展性更强的头部菜单，显示此菜单，不影响其余布局正常显示
     */
    public android.view.View extendedUpView;

    /**
     * 扩展性更强的底部菜单，显示此菜单，不影响其余布局正常显示
     */
    public android.view.View extendedBottomView;

    /**
     * 标题
     */
    public TextStyle title;
    /**
     * When set, used for the title in place of title.
     */
    public LEGORichInfo richTitle;

    /**
     * 长标题
     */
    public TextStyle subTitle;
    public LEGORichInfo richSubTitle;

    /**
     * 左侧内容与样式
     */
    public TextStyle leftText;
    /**
     * Used only together with a rightRichButton that has both a config and a listener; otherwise
     * leftText and rightButton are used.
     */
    public LEGORichInfo leftInfo;

    /**
     * 可以链接的文本
     *
     */
    public LEGORichInfo richLinkText;

    /**
     * 链接文字按钮
     */
    public DrawerButtonConfig           linkButton;

    /**
     * 复选框信息
     */
    public PopupSettings                checkBox;

    /**
     * 复选框信息
     */
    public LEGORichInfo richOkButton;
    /**
     * Initial state of the rich check box; it is updated in place whenever the user toggles it.
     */
    public boolean checkBoxChecked;
    /**
     * The rich check box row is shown only when both this and richOkButton are set.
     */
    public OnToggleListener checkBoxCallback;

    /**
     * 右侧按钮信息
     */
    public PopupOptions rightButton;

    /**
     * 右侧按钮信息
     */
    public PopupOptions rightRichButton;

    /**
     * 底部按钮列表
     */
    public PopupOptions                 primaryButton;

    /**
     * Only sizes 0 to 2 are laid out beside primaryButton; any other size hides the button area.
     */
    public List<PopupOptions>           buttons;

    /**
     * true 时一个附加按钮与确定按钮横向排列
     */
    public boolean okStyle;

    /**
     * 关闭弹窗回调
     */
     public DismissListener             dismissCallback;

    /**
     * 链接点击回调
     */
    public AntiShakeClickListener linkClickListener;


    /**
     * A size or colour of zero means the TextView keeps its current value.
     */
    public static class TextStyle {
        public String text;
        public float  textSize;
        public int    textColor;
        public boolean bold;
        public boolean italic;

        /**
         * Returns early on a null view or empty text, so no formatting is applied without text.
         */
        void applyTo(TextView tv) {
            if (tv == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                return;
            }
            tv.setText(text);
            if (textSize != 0) {
                tv.setTextSize(textSize);
            }
            if (textColor != 0) {
                tv.setTextColor(textColor);
            }
            // With both flags false no typeface is set and the view keeps the one it had.
            if (bold && italic) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            } else if(bold){
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if(italic){
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }
        }
    }
}
