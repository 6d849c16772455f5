package com.telberia.bao.baojia.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具: emptiness checks, the format checks of the forms (mobile, e-mail, ID card, unified
 * social credit code), the data read from an ID card number, and masking for display.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    // 15 digits (old cards), or 17 digits and a check character
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

    // ID card check digit (GB 11643): weights of the first 17 digits and the character per remainder
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    // Unified social credit code (GB 32100): its 31 characters and the weights of the first 17
    private static final String CREDIT_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final int[] CREDIT_WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};

    /**
     * Null or no characters at all. Spaces count as content here.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * A value worth using: not null and not only spaces.
     */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * null becomes "", anything else its text.
     */
    public static String nullToStr(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * Parses a number such as "2", "2.0" or "0.85"; text that is not a number gives 0.
     */
    public static float strToFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0F;
        }
    }

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean isMobileValid(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 电子邮箱
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 身份证号格式: 15 digits, or 17 digits plus a digit or X, with a birth date that exists and
     * is not in the future. The check digit is cleckIdNumber's job.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        Date birthday = birthday(idCard);
        return birthday != null && !birthday.after(new Date());
    }

    /**
     * 身份证校验码: the 18th character must match the one computed from the first 17 digits. A
     * 15-digit number has no check character and passes when its format is right.
     */
    public static boolean cleckIdNumber(String idCard) {
        if (!isIdCard(idCard)) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 统一社会信用代码: 18 characters from its alphabet (no I, O, S, V, Z), the last one the check
     * character of the first 17.
     */
    public static boolean judgeUnification(String code) {
        if (code == null || code.length() != 18) {
            return false;
        }
        String upper = code.toUpperCase(Locale.ROOT);
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int value = CREDIT_CHARS.indexOf(upper.charAt(i));
            if (value < 0) {
                return false;
            }
            sum += value * CREDIT_WEIGHTS[i];
        }
        int check = 31 - sum % 31;
        if (check == 31) {
            check = 0;
        }
        return upper.charAt(17) == CREDIT_CHARS.charAt(check);
    }

    /**
     * 根据身份证号获取出生日期, as yyyy-MM-dd; "" when the number holds no valid date.
     */
    public static String cardBirthday(String idCard) {
        Date birthday = birthday(idCard);
        return birthday == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday);
    }

    /**
     * 根据身份证号获取年龄: full years up to today, as text; "0" when the number holds no valid date.
     */
    public static String cardAge(String idCard) {
        Date birthday = birthday(idCard);
        if (birthday == null) {
            return "0";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // not yet had the birthday this year
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    /**
     * 根据身份证号获取性别 as the insurance code: "1" male (odd sequence digit), "2" female; "" for
     * a number that is not an ID card.
     */
    public static String cardGender(String idCard) {
        int digit = genderDigit(idCard);
        if (digit < 0) {
            return "";
        }
        return digit % 2 == 1 ? "1" : "2";
    }

    /**
     * 根据身份证号获取性别 as written on the card: "男" or "女"; "" for a number that is not an ID
     * card.
     */
    public static String PicardGender(String idCard) {
        int digit = genderDigit(idCard);
        if (digit < 0) {
            return "";
        }
        return digit % 2 == 1 ? "男" : "女";
    }

    /**
     * 手机号脱敏: the first 3 and last 4 digits stay, e.g. 138****5678.
     */
    public static String hideMobile(String mobile) {
        return mask(mobile, 3, 4);
    }

    /**
     * 身份证号脱敏: the first 3 and last 4 characters stay, every other one becomes *.
     */
    public static String hideiDentity(String idCard) {
        return mask(idCard, 3, 4);
    }

    /**
     * 证件号/银行卡号脱敏: the first 4 and last 4 characters stay, every other one becomes *.
     */
    public static String hideCardNo(String cardNo) {
        return mask(cardNo, 4, 4);
    }

    /**
     * Colours every occurrence of target in text. textSize (sp) and style (a Typeface style) are
     * applied to it as well when not 0.
     */
    public static SpannableString highlight(Context context, String text, String target, String color,
                                            int textSize, int style) {
        SpannableString spannable = new SpannableString(text);
        if (isEmpty(target)) {
            return spannable;
        }
        int colorValue = Color.parseColor(color);
        int start = text.indexOf(target);
        while (start >= 0) {
            int end = start + target.length();
            spannable.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (textSize != 0) {
                spannable.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, textSize)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style != 0) {
                spannable.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = text.indexOf(target, end);
        }
        return spannable;
    }

    // The birth date inside an ID card number (yyyyMMdd at 7-14, or yyMMdd of the 1900s at 7-12
    // for 15 digits), or null when the number has none or it is not a real date.
    private static Date birthday(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return null;
        }
        String text = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // The digit telling the sex: the 17th of 18, the last of 15; -1 when not an ID card number.
    private static int genderDigit(String idCard) {
        if (birthday(idCard) == null) {
            return -1;
        }
        return idCard.charAt(idCard.length() == 18 ? 16 : 14) - '0';
    }

    private static String mask(String str, int head, int tail) {
        if (str == null || str.length() <= head + tail) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, head));
        for (int i = head; i < str.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - tail)).toString();
    }
}
