package cn.com.raltanor.assess.camera.frame.util;

public class StrUtil {

    /**
     * null becomes "".
     */
    public static String nullToStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * The number in str, or def when str is empty or not a number.
     */
    public static int nullToInt(String str, int def) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
