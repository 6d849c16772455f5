package com.telberia.bao.baojia.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备与界面工具: device and install ids, version, clipboard, dialer, keyboard, sizes, and the
 * name, phone and plate checks and amount labels of the insurance forms.
 */
public class AndroidUtils {

    // Taps closer together than this count as one
    private static final long MIN_CLICK_DELAY = 500;
    private static long lastClickTime = -1;

    // Mobile numbers of the Chinese carriers' number blocks
    private static final Pattern CHINA_PHONE = Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");
    // A person's name in Chinese characters; a minority name may join its parts with ·
    private static final Pattern PERSON_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    // Plate: province, issuing letter (no I or O), then 5 characters (6 for new-energy plates);
    // the last may be 挂, 学, 警, 港 or 澳
    private static final Pattern PLATE = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]"
            + "[A-HJ-NP-Z]([A-HJ-NP-Z0-9]{5,6}|[A-HJ-NP-Z0-9]{4}[挂学警港澳])$");

    private static final String INSTALL_PREFS = "install";
    private static final String INSTALL_UUID = "install_uuid";

    /**
     * 防止连续点击: true when the last accepted tap is at least MIN_CLICK_DELAY ago, and that tap
     * then becomes the last accepted one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * The device id sent in the request head: a UUID made from ANDROID_ID, without dashes (the
     * same value the crash log reports through MyCrashHanlder.getDeviceUUid).
     */
    public static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return new UUID(androidId.hashCode(), ((long) androidId.hashCode() << 32)).toString().replaceAll("-", "");
    }

    /**
     * 安装号: a number taken from a UUID made at the first run and kept for this install.
     */
    public static long getInstallNumberByUUId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(INSTALL_PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(INSTALL_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALL_UUID, uuid).commit();
        }
        return UUID.fromString(uuid).getMostSignificantBits() & Long.MAX_VALUE;
    }

    /**
     * 版本名 of this app, null when the package declares none.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本名, as shown in the web pages' user agent.
     */
    public static String getVerName(Context context) {
        return getVersionName(context);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The theme resource the context's theme names under attr, 0 when it names none.
     */
    public static int getDialogTheme(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    /**
     * 打开拨号界面 with the number filled in; false when no app can dial.
     */
    public static boolean openPhoneDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void setClipboardContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * The text on the clipboard, "" when it holds none.
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 禁止输入空格: spaces typed or pasted into the field are dropped.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest,
                                       int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (!text.contains(" ")) {
                    return null;
                }
                return text.replace(" ", "");
            }
        };
        InputFilter[] existing = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(existing, existing.length + 1);
        filters[existing.length] = filter;
        editText.setFilters(filters);
    }

    public static DisplayMetrics getScreenWidthHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int dip2px(int dip) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }

    /**
     * 金额: two decimals, e.g. 1234.5 gives "1234.50"; null gives "0.00".
     */
    public static String doubleToString(Double value) {
        return String.format(Locale.CHINA, "%.2f", value == null ? 0D : value);
    }

    /**
     * 保额标签: amounts of 10000 and more in 万, e.g. 500000 gives "50万" and 15000 "1.5万"; smaller
     * ones as a whole number, e.g. "2000". isTransitionNumber reads the label back.
     */
    public static String isTransition(double amount) {
        if (amount >= 10000) {
            return plain(BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(10000))) + "万";
        }
        return plain(BigDecimal.valueOf(amount));
    }

    /**
     * The amount a label from isTransition stands for: "50万" gives 500000, "2000" gives 2000.
     * Empty or unreadable text gives 0.
     */
    public static double isTransitionNumber(String label) {
        if (label == null) {
            return 0;
        }
        String text = label.trim();
        double unit = 1;
        if (text.endsWith("万")) {
            unit = 10000;
            text = text.substring(0, text.length() - 1);
        }
        try {
            return Double.parseDouble(text) * unit;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 参考价: the price as plain digits, without an exponent or a trailing ".0", e.g. 125800.0 gives
     * "125800"; null gives "".
     */
    public static String isTransitionTwo(Double price) {
        return price == null ? "" : plain(BigDecimal.valueOf(price));
    }

    /**
     * 姓名: Chinese characters only, parts of a minority name joined by ·.
     */
    public static boolean isCarnumberName(String name) {
        return name != null && PERSON_NAME.matcher(name).matches();
    }

    /**
     * 实名认证的姓名: as isCarnumberName, with 2 to 20 characters.
     */
    public static boolean isCarName(String name) {
        return isCarnumberName(name) && name.length() >= 2 && name.length() <= 20;
    }

    /**
     * 车牌号, in capitals, e.g. 粤B12345 or the new-energy 粤BD12345.
     */
    public static boolean isCarnumberNO(String plate) {
        return plate != null && PLATE.matcher(plate).matches();
    }

    /**
     * 手机号 of a Chinese carrier's number block.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    /**
     * The QR code payload, made safe to carry in a URL: the text's UTF-8 bytes in Base64.
     */
    public static String setEncryption(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
