/*
 * Stores a list as one JSON string under a tag in a private SharedPreferences file, and reads it
 * back element by element with Gson. One editor is created in the constructor and shared by all
 * writes.
 */
package com.telberia.bao.baojia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * List数据存储
 */
public class ListDataSave {

    private SharedPreferences preferences;
    // 创建一个写入接口
    private SharedPreferences.Editor editor;

    public ListDataSave(Context context, String fileName) {
        //fileName:文件名字
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    // 保存List
    public <T>  void setDataList(String tag, List<T> datalist) {
        // Null or empty lists are ignored, so any previously saved value stays in place.
        if (null == datalist || datalist.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Clearing before the put means each save removes every other tag in this preferences
        // file, so only the last saved list remains.
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();
    }

    public <T> List<T> getDataList(String tag, Class<T> mClass) {
        List<T> datalist = new ArrayList<T>();
        String strJson = preferences.getString(tag, null);
        if (strJson == null) {
            return datalist;
        }
        try {
            Gson gson = new Gson();
            datalist=new ArrayList<T>();
            JsonParser parser = new JsonParser();
            // Parses the text as a JSON array and converts each element to mClass one at a time,
            // because the element type of List<T> is erased at runtime. If parsing fails, the
            // stack trace is printed and the elements already converted are returned.
            JsonArray array = parser.parse(strJson).getAsJsonArray();
            for(final JsonElement elem : array){
                datalist.add(gson.fromJson(elem,  mClass));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    public <T> void setDeleteDataList(T t){
        // Removes two fixed keys, whatever the argument.
        editor.remove("chengnengcaiji").remove("caiji").commit();
    }


}
