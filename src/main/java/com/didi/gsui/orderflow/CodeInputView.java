/*
 * Builds a row of single-character EditText boxes for entering a code and reads them back as one
 * string. Construction inflates one cell per code character and keeps either its big or its small
 * box, depending on the configured length. attach() must run before typing moves focus or reports
 * anything, and detach() removes those listeners again. A shared text watcher moves focus forward
 * or back on each edit and then calls notifyIfComplete. That method passes the joined text to the
 * InputCompleteListener once every box has content, while the delete-key and focus listeners work
 * on the same editTexts list.
 */
package com.didi.gsui.orderflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.driver.helper.KeyboardUtils;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.R;

import java.util.ArrayList;
import java.util.List;

public class CodeInputView extends LinearLayout {

    /**
     * One instance shared by all boxes, so attach and detach add and remove the same object.
     */
    private FocusChangeListener focusListener = new FocusChangeListener();
    /**
     * Shared by every box; attachListeners removes it before adding it, so repeated attach() calls
     * never register it twice on one box.
     */
    private CodeTextWatcher textWatcher = new CodeTextWatcher();
    //数字输入完成监听器
    private InputCompleteListener inputCompleteListener;
    //清空验证码监听器
    private ClearCodeListener clearCodeListener;
    //验证码长度
    private int codeLength;
    //存放EditText的List
    private List<EditText> editTexts;

    public interface InputCompleteListener {
        void onComplete(String code);
    }

    public interface ClearCodeListener {
        void onClear();
    }

    /**
     * With no attributes there is no styled input type to apply, so the boxes keep the type from
     * their inflated layout and codeLength falls back to 4.
     */
    public CodeInputView(Context context) {
        super(context);
        initViews(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        applyInputType(context, attrs);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        applyInputType(context, attrs);
    }

    /**
     * Applies one input type to every box, defaulting to TYPE_TEXT_FLAG_CAP_CHARACTERS when the
     * attribute is absent; it must run after initViews because it iterates editTexts.
     */
    private void applyInputType(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView);
        int inputType = array.getInt(0, InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        for (EditText et : editTexts) {
            et.setInputType(inputType);
        }
        array.recycle();
    }

    /**
     * Inflates the container, then one cell per character; each cell holds two EditTexts and only
     * the visible one goes into editTexts, e.g. codeLength 6 gives six small boxes and codeLength
     * 4 gives four big ones.
     */
    private void initViews(Context context, AttributeSet attrs) {
        //载入布局：one_login_layout_v_code_input
        LinearLayout parenter = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.didiglobal.driver.au.R.layout.one_login_layout_v_code_input, this).findViewById(com.didiglobal.driver.au.R.id.ll_code_layout);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyCoedEdit);
        codeLength = array.getInt(0, 4);
        array.recycle();

        editTexts = new ArrayList<>();
        for (int i = 0; i < codeLength; i++) {
            //载入布局：one_login_code_edit
            View layout = LayoutInflater.from(getContext()).inflate(com.didiglobal.driver.au.R.layout.one_login_code_edit, null);
            EditText bigCodeInput = (EditText) layout.findViewById(com.didiglobal.driver.au.R.id.big_login_cod);
            EditText smallCodeInput = (EditText) layout.findViewById(com.didiglobal.driver.au.R.id.small_login_cod);
            if(codeLength > 4){//验证码超过4位就显示小布局
                bigCodeInput.setVisibility(View.GONE);
                smallCodeInput.setVisibility(View.VISIBLE);
                editTexts.add(smallCodeInput);
            }else{
                bigCodeInput.setVisibility(View.VISIBLE);
                smallCodeInput.setVisibility(View.GONE);
                editTexts.add(bigCodeInput);
            }

            // Cells are added in loop order, so the on-screen order matches the editTexts indices.
            parenter.addView(layout);
        }
    }

    /**
     * 将焦点设置到指定的编辑框并弹出软键盘
     *
     * @param focusPos 焦点停留的位置（首个编辑框为 1，小于等于 0 时也为首个编辑框）
     */
    public void setFocus(int focusPos) {
        // focusPos is 1-based, so 3 focuses editTexts.get(2); values above codeLength throw
        // IndexOutOfBoundsException.
        if (focusPos > 0) {
            editTexts.get(focusPos - 1).requestFocus();
        } else {
            editTexts.get(0).requestFocus();
        }
        //弹出软键盘
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), editTexts.get(0));
            }
        }, 100);
    }


    /**
     * 动态设置验证码，主要用于自动填写
     *
     * @param code 验证码
     */
    public void setCode(final String code) {
        Log.d("CodeInputView", "[setCode]");
        // Codes that are empty or not exactly codeLength characters long change nothing, e.g. a
        // 5-character code on a 4-box view.
        if (TextUtils.isEmpty(code) || code.length() != codeLength) {
            return;
        }

        // If listeners are attached, each setText runs the text watcher, so completion can be
        // reported once the last box gets its character.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < editTexts.size() && i < code.length(); i++) {
                    editTexts.get(i).setText(String.valueOf(code.charAt(i)));
                }
            }
        });


    }

    /**
     * Listener setup is posted to this view's message queue, so it runs on a later pass of the UI
     * thread rather than inside this call.
     */
    public void attach() {
        post(new Runnable() {
            @Override
            public void run() {
                attachListeners();
            }
        });
    }

    /**
     * Removes listeners at once, unlike attach(); an attach posted earlier and not yet run will
     * still add them afterwards.
     */
    public void detach() {
        detachListeners();
    }

    /**
     * 对外提供的获取验证码的函数，这样就可以供外部Activity调用
     */
    public String getCode() {
        // Empty boxes add nothing, so a partly filled view returns a string shorter than
        // codeLength.
        StringBuilder code = new StringBuilder();
        for (EditText et : editTexts) {
            code.append(et.getText().toString());
        }
        return code.toString();
    }

    private boolean isFilled(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * Reports only when no box is empty and a listener is set; it is called after every text
     * change and whenever a box gains focus, so the same full code can be reported more than once.
     */
    private void notifyIfComplete() {
        boolean hasEmpty = false;
        for (EditText et : editTexts) {
            if (!isFilled(et)) {
                hasEmpty = true;
            }
        }
        if (!hasEmpty && inputCompleteListener != null) {
            inputCompleteListener.onComplete(getCode());
        }
    }

    /**
     * Time of the last handled delete press, shared by all boxes.
     */
    private long lastKeyTime;

    /**
     * 设置对验证码EditText键盘删除键的监听
     */
    private OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consume = false;
            // A delete press within 200 ms of the last handled one is ignored, e.g. one at 1150
            // after one at 1000; a handled press on an empty box clears the previous box through
            // moveFocusBack. Returning false leaves the key to the EditText's own handling.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                final long keyTime = System.currentTimeMillis();
                if (keyTime - lastKeyTime > 200) {
                    EditText editText = (EditText) v;
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        moveFocusBack(editText);
                    }
                    lastKeyTime = keyTime;
                }
            }

            return consume;
        }
    };

    /**
     * 根据输入或删除移动焦点，并检查是否已输入完整
     */
    class CodeTextWatcher implements TextWatcher {

        /**
         * Written in onTextChanged and read in afterTextChanged for the same edit: true when
         * nothing was replaced (before == 0), as in typing, false for a deletion or replacement.
         */
        boolean isInserting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d("CodeInputView", "onTextChanged: start: " + start + " before: " + before
                    + " count: " + count);

            isInserting = before == 0;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            DriverLogger.getInstance().d3("CodeInputView", "afterTextChanged");
            // The watcher is shared, so it cannot tell from the Editable which box changed and
            // uses the focused box instead.
            int focusPos = -1;
            for (int i = 0; i < editTexts.size(); i++) {
                if (editTexts.get(i).isFocused()) {
                    focusPos = i;
                }
            }
            DriverLogger.getInstance().d3("CodeInputView", "afterTextChanged focus on : " + focusPos);
            if (focusPos < 0 || focusPos > editTexts.size()) {
                return;
            }

            // Typing moves focus one box right and stops at the last box; a deletion moves one box
            // left and stops at the first, e.g. typing into index 1 of 4 focuses index 2.
            if (isInserting) {
                if (focusPos + 1 < editTexts.size())
                    editTexts.get(focusPos + 1).requestFocus();
            } else {
                if (focusPos - 1 >= 0)
                    editTexts.get(focusPos - 1).requestFocus();
            }

            notifyIfComplete();
        }
    }

    /**
     * Orange while focused or filled, gray when a box loses focus empty; gaining focus also
     * re-runs the completeness check.
     */
    class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d("tom", "onFocusChange viewId: " + v.getId() + " focus: " + hasFocus);
            EditText et = ((EditText) v);
            if (hasFocus) {
                et.setBackgroundResource(com.didiglobal.driver.au.R.drawable.one_login_shape_bts_btn_orange_box_nor);
            } else {
                if (!TextUtils.isEmpty(et.getText())) {
                    et.setBackgroundResource(com.didiglobal.driver.au.R.drawable.one_login_shape_bts_btn_orange_box_nor);
                } else {
                    et.setBackgroundResource(com.didiglobal.driver.au.R.drawable.one_login_shape_bts_btn_gray_box_nor);
                }
            }
            if (hasFocus) {
                notifyIfComplete();
            }
        }
    }

    /**
     * With listeners attached, each cleared box also runs the text watcher; at the end every box
     * is gray except the first, which is orange, and the clear listener is told.
     */
    public void resetCode() {
        for (EditText editText : editTexts) {
            editText.setText("");
            editText.setBackgroundResource(com.didiglobal.driver.au.R.drawable.one_login_shape_bts_btn_gray_box_nor);
        }

        editTexts.get(0).setBackgroundResource(com.didiglobal.driver.au.R.drawable.one_login_shape_bts_btn_orange_box_nor);
        if (clearCodeListener != null) {
            clearCodeListener.onClear();
        }
    }

    /**
     * Acts only past the first box: clearing the previous box is a deletion for the text watcher,
     * which then moves focus one box left.
     */
    private void moveFocusBack(EditText currentFocus) {
        int pos = editTexts.indexOf(currentFocus);
        if (pos > 0) {
            editTexts.get(pos).requestFocus();
            editTexts.get(pos - 1).setText("");
        }
    }

    /**
     * Removing the watcher before adding it keeps one registration per box even if attach() is
     * called on every resume.
     */
    private void attachListeners() {
        for (EditText et : editTexts) {
            et.setOnFocusChangeListener(focusListener);
            et.removeTextChangedListener(textWatcher);
            et.addTextChangedListener(textWatcher);
            et.setOnKeyListener(keyListener);
        }
    }

    /**
     * Null focus and key listeners plus removal of the shared watcher mean typing after this call
     * neither moves focus nor reports completion.
     */
    private void detachListeners() {
        final CodeTextWatcher r = textWatcher;
        for (EditText et : editTexts) {
            et.setOnFocusChangeListener(null);
            et.removeTextChangedListener(r);
            et.setOnKeyListener(null);
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public void setClearCodeListener(ClearCodeListener clearCodeListener) {
        this.clearCodeListener = clearCodeListener;
    }

}
