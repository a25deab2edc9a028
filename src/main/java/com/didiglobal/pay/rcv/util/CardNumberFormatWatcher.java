/*
 * TextWatcher that rewrites an EditText's text as xxx.xxx.xxx-xx after each change.
 * beforeTextChanged counts the separators in the old text. onTextChanged copies the new text into
 * a buffer and decides whether to format. afterTextChanged strips the separators, reinserts them,
 * writes the text back and shifts the cursor past any added separators.
 */
package com.didiglobal.pay.rcv.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * @描述 格式化为 xxx.xxx.xxx-xx
 */
public class CardNumberFormatWatcher implements TextWatcher {
    int previousLength = 0;
    int currentLength = 0;
    int cursorPosition = 0;// 光标位置
    int separatorCount = 0;// 给定的分隔符数目
    boolean formatting;// 是否格式化
    private StringBuffer digits = new StringBuffer(); // 输入值的数字部分
    private EditText editText;

    public CardNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {// 改变前调用
        previousLength = charSequence.length();
        // The buffer is cleared on every edit, so it holds only the text that the following
        // onTextChanged appends.
        if (digits.length() > 0) digits.delete(0, digits.length());// 删除
        separatorCount = 0;// 给定的不相关分隔符数目
        for (int i = 0; i < charSequence.length(); i++) {
            if (charSequence.charAt(i) == '.' || charSequence.charAt(i) == '-') {
                separatorCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {// 改变时调用
        currentLength = charSequence.length();
        digits.append(charSequence.toString());
        // When setText in afterTextChanged fires this watcher again, formatting is already true,
        // so the nested pass flips it to false and skips reformatting, which stops endless
        // recursion.
        if (currentLength != previousLength && !formatting) {
            formatting = true;// 格式化=true
        } else {
            formatting = false;
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {// 改变后调用
        if (formatting) {// 格式化是否=true
            for (int i = 0; i < digits.length(); ) {// 检查是否有任何分隔符
                if (digits.charAt(i) == '.' || digits.charAt(i) == '-') {
                    digits.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            // One separator per full group of three characters, at indices 3i + (i - 1) = 3, 7,
            // 11, which counts the separators already inserted. For example, 12345678901 gives
            // dinero 3 and becomes 123.456.789-01.
            int dinero = digits.length() / 3;// 显示纯数字的长度，根据它放置分隔符
            int count = 0;
            for (int j = 0; j < digits.length(); j++) {// 遍历这些数字，直到它到达数字的位置而不是分隔符
                if (dinero > 0) {
                    for (int i = 1; i <= dinero; i++) {
                        if (j == (i * 3) + (i - 1)) {// 找分离器必须在
                            // The first two separators are dots and any later one is a dash.
                            if (count < 2) {
                                digits.insert(j, '.');
                            } else {
                                digits.insert(j, '-');
                            }
                            count++;// 每个分隔符+1
                        }
                    }
                }

            }
            String formatted = digits.toString();
            // The cursor is read before setText and moved right by each new separator. For
            // example, typing the fourth character of 1234 turns 123 into 123.4 and moves the
            // cursor from 4 to 5.
            cursorPosition = editText.getSelectionEnd();// 将当前位置设置为当前选择结束，我们将编辑
            // 是否找到更多的分隔符，现在必须更远
            if (count > separatorCount) {
                // 基于新的分隔符计数和旧的块，获取需要更改(前进)的选择数
                cursorPosition += (count - separatorCount);
            }
            cursorPosition = Math.min(cursorPosition, formatted.length());// 最大光标位置
            cursorPosition = Math.max(cursorPosition, 0);// 最小光标位置
            // Capped at 14, the length of a complete xxx.xxx.xxx-xx value.
            cursorPosition = Math.min(cursorPosition, 14); // 修改14为你所需位数+3
            // 将格式化文本设置为EditText，并选择自定义游标的位置。
            editText.setText(formatted);
            Selection.setSelection(editText.getText(), cursorPosition);
            formatting = false;
        }
    }
}
