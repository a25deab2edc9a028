/*
 * Static number helpers for scripts. They format a numeric string to a given number of decimals,
 * parse text to a number, and read the formatter's precision. Each helper falls back to a default
 * supplied by the caller.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.global.didi.elvish.CurrencyFormatter;

@Component
public class DHummerElvishService {

  // 对外提供保留precision位小数额格式化
  @JsMethod
  public static String parse2String(String val, int precision, String defaultVal) {
    String targetStr = defaultVal;
    try {
      // A null or non-numeric val makes parseDouble throw, and any exception from formatting is
      // caught too, so both return defaultVal.
      double number = Double.parseDouble(val);
      targetStr = ElvishNumberFormatter.get().formatWithDigits(number, precision);
    } catch (Exception e) {
      return defaultVal;
    }
    return targetStr;
  }

  // 解析失败时返回默认值
  @JsMethod
  public static String parseNumberSafety(String text, String defaultVal) {
    // A null result means the text could not be parsed; otherwise String.valueOf renders the
    // Number, so an Integer 5 gives "5" and a Double 5 gives "5.0".
    Number number = CurrencyFormatter.DistanceFormatter.getInstance().parseNumber(text, null);
    return number != null ? String.valueOf(number) : defaultVal;
  }

  @JsMethod
  public static int getNumberPrecision(int defaultVal) {
    return CurrencyFormatter.DistanceFormatter.getInstance().getNumberPrecision(defaultVal);
  }

}
