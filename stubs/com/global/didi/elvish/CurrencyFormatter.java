/*
 * Stand-in for the i18n formatting library's CurrencyFormatter (com.global.didi.elvish), outside
 * code that no registry serves: formats and parses amounts and numbers for the locale that init
 * sets, with java.text.
 */
package com.global.didi.elvish;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class CurrencyFormatter {
    public static final CurrencyFormatter INSTANCE = new CurrencyFormatter();
    public static final CurrencyFormatter Companion = INSTANCE;

    private volatile Locale locale = Locale.getDefault();

    private CurrencyFormatter() {
    }

    /** The number and the unit of a distance in metres, apart. */
    public List<String> formatDistance(int meters, DistanceStyle style, int decimals) {
        return DistanceFormatter.getInstance().formatDistance(meters, style, decimals);
    }

    public static CurrencyFormatter getInstance() {
        return INSTANCE;
    }

    public static CurrencyFormatter instance() {
        return INSTANCE;
    }

    /**
     * Sets the locale that formatting follows, as a language tag ("es-MX" or "es_MX"); the other
     * two arguments tell the device and the account and change nothing here.
     */
    public static CurrencyFormatter init(Context context, String localeTag, Object device, Object account) {
        if (localeTag != null && !localeTag.isEmpty()) {
            INSTANCE.locale = Locale.forLanguageTag(localeTag.replace('_', '-'));
        }
        return INSTANCE;
    }

    public static DistanceFormatter getDistanceFormatter() {
        return DistanceFormatter.INSTANCE;
    }

    /** The language tag of the locale in use. */
    public String getLocaleText() {
        return locale.toLanguageTag();
    }

    /** The number of decimals of the locale's currency; 2 when the locale names no country. */
    public int getFractionDigits(int type) {
        try {
            return Currency.getInstance(locale).getDefaultFractionDigits();
        } catch (IllegalArgumentException | NullPointerException e) {
            return 2;
        }
    }

    /** The number of decimals that amounts of this type show: the currency's. */
    public int getDecimalsLength(int type) {
        return getFractionDigits(type);
    }

    /** Formats with that many decimals, or the currency's when digits is negative. */
    public String formatNumber(Number number, int digits, int type) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        int fraction = digits >= 0 ? digits : getFractionDigits(type);
        format.setMinimumFractionDigits(fraction);
        format.setMaximumFractionDigits(fraction);
        return format.format(number);
    }

    /** A count of seconds as the locale writes it, with the seconds sign: "15s". */
    public String formatTime(int seconds) {
        return NumberFormat.getIntegerInstance(locale).format(seconds) + "s";
    }

    /** The locale's thousands separator. */
    public String groupSymbol() {
        return String.valueOf(new DecimalFormatSymbols(locale).getGroupingSeparator());
    }

    /** The locale's decimal separator. */
    public String decimalSymbol() {
        return String.valueOf(new DecimalFormatSymbols(locale).getDecimalSeparator());
    }

    /** The decimals that numbers of the locale show; fallback when it has none. */
    public int numberPrecision(int fallback) {
        return DistanceFormatter.INSTANCE.getNumberPrecision(fallback);
    }

    /** Like parseNumber; fallback when the text holds no number. */
    public Number parseNumberSafety(String text, Number fallback) {
        Number number = parseNumber(text);
        return number == null ? fallback : number;
    }

    /** The locale's currency as its code and its sign ("MXN", "$"); empty when the locale names no country. */
    public List<String> symbols(int type) {
        try {
            Currency currency = Currency.getInstance(locale);
            return Arrays.asList(currency.getCurrencyCode(), currency.getSymbol(locale));
        } catch (IllegalArgumentException | NullPointerException e) {
            return Arrays.asList();
        }
    }

    /** The currency pattern of this type of amount: its sign, when asked for, before the "{amount}" slot. */
    public String formatCurrency(int type, boolean withSymbol) {
        List<String> symbols = symbols(type);
        return (withSymbol && symbols.size() > 1 ? symbols.get(1) : "") + "{amount}";
    }

    /** The number that the text starts with in this locale, or null. */
    public Number parseNumber(String text) {
        if (text == null) {
            return null;
        }
        ParsePosition position = new ParsePosition(0);
        Number number = NumberFormat.getNumberInstance(locale).parse(text.trim(), position);
        return position.getIndex() == 0 ? null : number;
    }

    /** Like parseNumber, as a BigDecimal; fallback when the text holds no number. */
    public Number parseDecimal(String text, Number fallback) {
        if (text == null) {
            return fallback;
        }
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        format.setParseBigDecimal(true);
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text.trim(), position);
        return position.getIndex() == 0 ? fallback : (BigDecimal) number;
    }

    public static final class DistanceFormatter {
        static final DistanceFormatter INSTANCE = new DistanceFormatter();

        public static DistanceFormatter getInstance() {
            return INSTANCE;
        }

        /** The parser of the locale's numbers. */
        public static DistanceFormatter getNumberFormatter() {
            return INSTANCE;
        }

        public String getDecimalSeparator() {
            return CurrencyFormatter.INSTANCE.decimalSymbol();
        }

        public String getGroupingSeparator() {
            return CurrencyFormatter.INSTANCE.groupSymbol();
        }

        public Number parseNumber(String text) {
            return CurrencyFormatter.INSTANCE.parseNumber(text);
        }

        public Number parse(String text, Number fallback) {
            return parseNumber(text, fallback);
        }

        /** The number that a localized amount text reads as; fallback when it reads as none. */
        public Number format(String text, Number fallback) {
            return parseNumber(text, fallback);
        }

        public Number parseNumber(String text, Number fallback) {
            Number number = CurrencyFormatter.INSTANCE.parseNumber(text);
            return number == null ? fallback : number;
        }

        /** The decimals that numbers of the locale show; fallback when it has none. */
        public int getNumberPrecision(int fallback) {
            try {
                return Currency.getInstance(CurrencyFormatter.INSTANCE.locale).getDefaultFractionDigits();
            } catch (IllegalArgumentException | NullPointerException e) {
                return fallback;
            }
        }

        /** The number and the unit of a distance in meters, apart. */
        public List<String> formatDistance(double meters, DistanceStyle style, int decimals) {
            return Arrays.asList(Elvish.getInstance().distanceParts(meters, style, decimals));
        }

        public List<String> formatDistance(int meters, DistanceStyle style, int decimals) {
            return formatDistance((double) meters, style, decimals);
        }

        /** An amount in the locale's digits with the currency's decimals, grouped when grouping is set. */
        public String formatAmount(double amount, boolean grouping) {
            NumberFormat format = NumberFormat.getNumberInstance(CurrencyFormatter.INSTANCE.locale);
            int digits = getNumberPrecision(2);
            format.setMinimumFractionDigits(digits);
            format.setMaximumFractionDigits(digits);
            format.setGroupingUsed(grouping);
            return format.format(amount);
        }

        /** A whole number (a countdown's seconds) in the locale's digits, grouped when grouping is set. */
        public String format(int number, boolean grouping) {
            NumberFormat format = NumberFormat.getIntegerInstance(CurrencyFormatter.INSTANCE.locale);
            format.setGroupingUsed(grouping);
            return format.format(number);
        }

        /** A span of seconds as hours and minutes ("1 h 5 min", "2 min"); withSeconds adds the seconds left over. */
        public String formatDuration(int seconds, boolean withSeconds) {
            int hours = seconds / 3600;
            int minutes = seconds % 3600 / 60;
            StringBuilder text = new StringBuilder();
            if (hours > 0) {
                text.append(format(hours, false)).append(" h");
            }
            if (minutes > 0 || hours == 0) {
                text.append(text.length() > 0 ? " " : "").append(format(minutes, false)).append(" min");
            }
            if (withSeconds && seconds % 60 > 0) {
                text.append(' ').append(format(seconds % 60, false)).append(" s");
            }
            return text.toString();
        }

        /** The short name of a day of the week (1 Sunday to 7 Saturday) in the locale. */
        public String format(int dayOfWeek) {
            return new java.text.DateFormatSymbols(CurrencyFormatter.INSTANCE.locale).getShortWeekdays()[dayOfWeek];
        }

        /** A date and time as text, in the given styles; inSeconds when time counts seconds. */
        public String formatDateTime(long time, DateStyle dateStyle, TimeStyle timeStyle, boolean inSeconds) {
            return Elvish.getInstance().formatTime(time, dateStyle, timeStyle, inSeconds);
        }

        /** A distance in meters as text, in the style's unit; withSpace parts number and unit. */
        public String format(double meters, DistanceStyle style, int decimals, boolean withSpace) {
            return Elvish.getInstance().formatDistance(meters, style, decimals, withSpace);
        }
    }
}
