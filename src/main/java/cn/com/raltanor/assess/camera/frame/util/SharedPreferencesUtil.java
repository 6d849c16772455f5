/*
 * Keeps string settings in one private preferences file, "tuns_save". save writes a key's value,
 * and read returns "" for a key never saved. The one-argument overloads take the library
 * MyApplication's static context in place of the caller's.
 */
package cn.com.raltanor.assess.camera.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mylibrary.MyApplication;

public class SharedPreferencesUtil {
    private static final String Name = "tuns_save";
    public static final String CameraTsSensor = "CameraTsbxSensor";
    public static final String AdressKey = "GdAdress";
    public static final String UserNameKey = "UserName";
    public static void save(Context context,String key,String val){
        SharedPreferences sp = context.getSharedPreferences(Name, Context.MODE_PRIVATE);	//私有数据
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString(key, val);
        // commit writes before it returns, so a read straight after sees the value; its true or
        // false result is ignored.
        editor.commit();//提交修改
    }
    public static String read(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(Name, Context.MODE_PRIVATE);
        // A missing key gives "", which StrUtil.nullToInt turns into its default.
        String UserName = sp.getString(key, "");
        return UserName;
    }

    /**
     * save with the application's context, for callers that hold none.
     */
    public static void save(String key, String val) {
        save(MyApplication.context, key, val);
    }

    /**
     * read with the application's context, for callers that hold none.
     */
    public static String read(String key) {
        return read(MyApplication.context, key);
    }

}
