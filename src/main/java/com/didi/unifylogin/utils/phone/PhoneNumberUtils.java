/*
 * Static helpers for phone strings: stripping spaces, inserting spaces where the current country's
 * format has them, checking for digits only, and masking the middle of a number.
 * formatByCurrentCountry reads the rule from CountryManager on each call. formatCell and normalize
 * are entry points to the formatting and space-stripping helpers.
 */
package com.didi.unifylogin.utils.phone;

import android.text.TextUtils;

import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.country.CountryManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberUtils {

    public static String removeSpaces(String phone) {
        // Null and empty input both give "", so callers never get null back.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return phone.replaceAll(" ", "");
    }

    public static String formatByCurrentCountry(String phone) {
        CountryListResponse.CountryRule currentCountry = CountryManager.getInstance().getCurrentCountry();
        return formatWithRule(phone, currentCountry);
    }

    public static String formatWithRule(String phone, CountryListResponse.CountryRule rule) {
        if (TextUtils.isEmpty(phone) || rule == null) {
            return phone;
        }
        String format = rule.format;
        //format为空就不需要格式化
        if (StringUtils.isEmpty(format)) {
            return phone;
        }
        // Spaces already in the input are removed first, so formatting already-formatted text
        // gives the same result.
        phone = removeSpaces(phone);
        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        char[] charArr = phone.toCharArray();

        // index walks the format in step with the output. At a format space, a space is written
        // before the character and index advances two places. With format "### ####" and
        // "1234567", positions 0 to 2 copy "123", position 3 is a space and gives " 4", and "567"
        // follows, giving "123 4567". Characters beyond the format's length are appended without
        // spaces.
        for (char phoneChar : charArr) {
            if (index < format.length() && format.charAt(index) == ' ') {
                stringBuffer.append(' ');
                stringBuffer.append(phoneChar);
                index++;
            } else {
                stringBuffer.append(phoneChar);
            }
            index++;
        }

        return stringBuffer.toString();
    }

    public static boolean isDigitsOnly(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }

        // The whole string must match, so only ASCII digits pass; the empty case is already
        // rejected above.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static String maskMiddle(String pn) {
        if (TextUtils.isEmpty(pn) || pn.length() < 2) {
            return pn;
        }
        String first = null;
        String end = null;
        int remainder = 0;
        // Keeps at most three characters from each end, with the front part taken from the first
        // half, and stars the rest. "12345678901" has half 5, keeps "123" and "901" and gives
        // "123*****901". "1234" keeps "12" and "34" and gets no stars.
        int half = pn.length() / 2;
        if (half > 3) {
            first = pn.substring(0, 3);
        } else {
            first = pn.substring(0, half);
        }

        if (pn.length() - half > 3) {
            end = pn.substring(pn.length() - 3, pn.length());
        } else {
            end = pn.substring(half, pn.length());
        }

        remainder = pn.length() - first.length() - end.length();

        StringBuffer maskSB = new StringBuffer();
        maskSB.append(first);
        for(int i = 0;i < remainder; i++) {
            maskSB.append("*");
        }
        maskSB.append(end);

        return maskSB.toString();

    }


    /** The account's phone as the pages show it: in its country's format. */
    public static String formatCell(String phone) {
        return formatByCurrentCountry(phone);
    }

    /** The typed phone as it is compared and sent: without its spaces. */
    public static String normalize(String phone) {
        return removeSpaces(phone);
    }
}
