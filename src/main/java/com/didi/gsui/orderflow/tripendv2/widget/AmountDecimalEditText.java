/*
 * Amount input field that accepts only digits and the decimal separator. While typing, it limits
 * the number of decimals and the total length, and after each change it regroups the integer part
 * with group separators. Typed characters go through the InputFilter chain first.
 * AmountTextWatcher.afterTextChanged then rewrites the whole text, switches the key listener
 * depending on whether a separator is present, and asks a CashBackFragment in the host RawActivity
 * to refresh.
 */
package com.didi.gsui.orderflow.tripendv2.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.didi.gsui.orderflow.tripendv2.cashback.CashBackFragment;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.ui.text.GlobalEditText;
import com.global.didi.elvish.CurrencyFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.StringTokenizer;

public class AmountDecimalEditText extends GlobalEditText {

    /**
     * Static and reassigned by every constructor through initInput, so the filters and watchers of
     * all instances read the values loaded most recently.
     */
    private static String decimalSeparator;
    private static String groupSeparator;

    /**
     * Maximum number of digits after the separator; with 0 the filter drops the separator
     * entirely.
     */
    private int decimalDigits = 2;
    /**
     * Null when the context is not a RawActivity; the watcher then skips the CashBackFragment
     * refresh.
     */
    private RawActivity activity;
    /**
     * 以0开头且不是小数时，是否保留为0（否则清空）
     */
    private boolean allowZero = false;

    public AmountDecimalEditText(Context context) {
        super(context);
        bindActivity(context);
        initInput();
    }

    public AmountDecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
        initInput();
    }

    public AmountDecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindActivity(context);
        initInput();
    }

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    private void bindActivity(Context context) {
        try {
            // A failed cast is swallowed, leaving activity null so construction still completes; a
            // null context casts to null without error.
            activity = (RawActivity) context;
        } catch (ClassCastException e) {
        }
    }

    private void initInput() {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(LanguageManager.getInstance().getCurrentLocale());
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();

        groupSeparator = CurrencyFormatter.DistanceFormatter.getInstance().getGroupingSeparator();
        decimalSeparator = CurrencyFormatter.DistanceFormatter.getInstance().getDecimalSeparator();

        // The hint always shows two decimal places, whatever decimalDigits is set to.
        setHint("0" + decimalSeparator + "00");

        // Digits plus the separator; the watcher narrows this to digits alone once the text
        // contains a separator.
        KeyListener keyListener = DigitsKeyListener.getInstance("0123456789" + decimalSeparator);
        setKeyListener(keyListener);

        // The decimal filter runs first. LengthFilter(13) then caps the text at 13 characters, and
        // because setText also passes through filters, the watcher's reformatted text counts group
        // separators toward that cap.
        InputFilter[] filters = {
                new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // dest is the text before the edit, and the span dstart to dend of it is
                        // replaced by source from start to end.
                        String temp = dest.toString();

                        // When no decimals are allowed, a typed separator is replaced by nothing.
                        if (decimalDigits == 0 && source.equals(decimalSeparator)) {
                            return "";
                        }

                        // 如果是第一位输入的小数点，自动补全0.
                        if (source.equals(decimalSeparator) && temp.length() == 0) {
                            // This applies only when the field is empty; a separator typed
                            // anywhere else falls through to the decimal-count check.
                            return "0" + decimalSeparator;
                        }

                        // Counts the decimal digits the edit would leave. With dest "12.34", typing
                        // a digit after the separator gives 3 > 2, so it is rejected. Edits before
                        // the separator are not limited.
                        if (temp.contains(decimalSeparator)) {
                            int posDecimal = temp.indexOf(decimalSeparator);
                            // An edit that ends at or before the separator cannot add decimals, so
                            // only edits past it are measured.
                            if (dend > posDecimal) {
                                String result = temp.substring(0, dstart)
                                        + source.subSequence(start, end) + temp.substring(dend);
                                int resultDecimal = result.indexOf(decimalSeparator);
                                // With result "1.234" and a one-character separator at index 1,
                                // this gives 5 - 1 - 1 = 3 digits.
                                int digits = result.length() - resultDecimal - decimalSeparator.length();
                                // A negative resultDecimal means the edit removed the separator,
                                // and that is allowed.
                                if (resultDecimal >= 0 && digits > decimalDigits) {
                                    return "";
                                }
                            }
                        }
                        // Returning null keeps the source as typed, while returning "" drops it.
                        return null;
                    }

                },
                new InputFilter.LengthFilter(13)
        };

        setFilters(filters);

        // 添加监听事件
        addTextChangedListener(new AmountTextWatcher(this));
    }


    public int getDecimalNumber() {
        return decimalDigits;
    }

    public void setDecimalNumber(int num) {
        decimalDigits = num;
    }

    /**
     * Inner class, so it reads the enclosing view's allowZero, activity, decimalDigits and shared
     * separators.
     */
    class AmountTextWatcher implements TextWatcher {

        EditText editText;

        public AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

            try {
                // Detaching first keeps the setText calls below from re-entering afterTextChanged;
                // the listener is reattached on both the normal path and the exception path.
                editText.removeTextChangedListener(this);
                String str = editText.getText().toString();
                if (str != null && !str.equals("")) {
                    //第一位不能为小数点
                    if (str.startsWith(decimalSeparator)) {
                        // str is not updated here; the text is re-read at the regrouping step, so
                        // this rewrite carries through.
                        editText.setText("0" + decimalSeparator);
                    }
                    //第一位不能为0,除非为0.
                    if (str.startsWith("0") && !str.startsWith("0" + decimalSeparator)) {
                        // "05" becomes "", or "0" when allowZero is set; any digits after the
                        // leading 0 are discarded.
                        if (!allowZero) {
                            editText.setText("");
                        } else {
                            editText.setText("0");
                        }
                    }
                    // The backslash makes a single separator character such as '.' match literally
                    // in the regex.
                    String groupReg = "\\" + groupSeparator;
                    // Existing group separators are stripped before regrouping: with ',' as the
                    // separator, "1,2345" becomes "12345" and then "12,345".
                    str = editText.getText().toString().replaceAll(groupReg, "");
                    str = formatAmount(str);
                    editText.setText(str);
                    // The cursor moves to the end because the inserted separators shift every
                    // position.
                    editText.setSelection(editText.getText().toString().length());
                }
                editText.addTextChangedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                // Reattaching after a failure keeps later edits formatted.
                editText.addTextChangedListener(this);
            }

            // 修改小数点输入功能
            if (s.toString().contains(decimalSeparator)) {
                KeyListener keyListener = DigitsKeyListener.getInstance("0123456789");
                editText.setKeyListener(keyListener);
            } else {
                KeyListener keyListener = DigitsKeyListener.getInstance("0123456789" + decimalSeparator);
                editText.setKeyListener(keyListener);
            }

            // Every text change refreshes the CashBackFragment found under its simple class name,
            // when the host is a RawActivity.
            if (activity != null) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(CashBackFragment.class.getSimpleName());
                if (fragment instanceof CashBackFragment) {
                    ((CashBackFragment) fragment).refreshUi();
                }
            }
        }

        /**
         * Splits on the decimal separator, regroups the integer part in threes from the right, and
         * reattaches the decimal part. With ',' and '.', "1234567.5" gives intPart "1234567" and
         * decimalPart "5", and returns "1,234,567.5".
         */
        public String formatAmount(String str) {
            StringTokenizer st = new StringTokenizer(str, decimalSeparator);
            String intPart = "";
            String decimalPart = "";
            if (st.countTokens() > 1) {
                intPart = st.nextToken();
                decimalPart = st.nextToken();
            } else {
                intPart = str;
            }

            int n = 0;
            int i = intPart.length() - 1;
            StringBuilder intTemp = new StringBuilder();
            // A trailing separator, as in "1234.", yields a single token, so intPart is the whole
            // string. The loop starts before the separator and intTemp is seeded with it, giving
            // "1,234." so typing can continue.
            if (intPart.charAt(intPart.length() - 1) == decimalSeparator.charAt(0)) {
                i -= 1;
                intTemp = new StringBuilder(decimalSeparator);
            }

            for (; i >= 0; ) {
                // n counts the digits placed since the last separator, so a separator goes in
                // front of every fourth digit from the right: "1234567" becomes "1,234,567".
                if (n == 3) {
                    intTemp.insert(0, groupSeparator);
                    n = 0;
                }
                intTemp.insert(0, intPart.charAt(i));
                n++;
                i--;
            }
            if (decimalPart.length() > 0) {
                intTemp.append(decimalSeparator);
                intTemp.append(decimalPart);
            }
            return intTemp.toString();
        }
    }

}
