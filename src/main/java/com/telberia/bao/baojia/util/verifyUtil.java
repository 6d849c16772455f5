/*
 * Validation helpers for names and plate codes, plus an asset reader. getCityCode reloads
 * licensePlateAddress.json through JsonFileToString on each call and finds its value by plain text
 * search rather than JSON parsing. isCarNum strips Chinese characters and accepts exactly six
 * remaining ones. All methods are static and share no state.
 */
package com.telberia.bao.baojia.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.telberia.bao.baojia.AppContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class verifyUtil {

    //验证姓名是否符合规则
    public static boolean name(String name){

        boolean nameChese = GeneralUtil.checkNameChese(name);
        int l = name.length();
        // True is returned when GeneralUtil.checkNameChese is false or the length is outside 2 to
        // 19.
        return !nameChese || l < 2 || l >= 20;
    }

    //读取车牌归属地
    public static String getCityCode(String city) {
        String s = verifyUtil.JsonFileToString("licensePlateAddress.json");
        // The key matches the text "city":" so only entries whose value is a quoted string are
        // found.
        String cityKey = "\""+city+"\":\"";
        // The offset is the key length, so the six characters after the key are read.
        int start = s.indexOf(cityKey);
        if (start < 0) {
            return "";
        }
        int valueStart = start + cityKey.length();
        // If fewer than six characters follow the key, substring throws.
        return s.substring(valueStart,valueStart + 6);
    }


    public static String isCarNum(String mCityCode){
        if( GeneralUtil.isConSpeCharacters(mCityCode) ){
            //有特殊字符 提示用户重新输入信息
            return "";
        }else {
            // Removes characters from U+4E00 to U+9FA5; one such character followed by A12345
            // leaves "A12345", which passes the six-character check.
            String mCityCodes = mCityCode.replaceAll("[\u4E00-\u9FA5]", "");
            if (!TextUtils.isEmpty(mCityCodes) && mCityCodes.length() == 6) {
                return mCityCodes;
            } else {
                return "";
            }
        }
    }


    public static String JsonFileToString(String fileName) {
        // AppContext.getInstance() must already be set.
        AssetManager assets = AppContext.getInstance().getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            is = assets.open(fileName);
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            String str = "";
            while ((str = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined directly. On a read failure the
                // text read so far is returned, possibly empty.
                stringBuilder.append(str);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }finally {
            try {
                if(is!=null){
                    is.close();
                }
                if(reader!=null){
                    reader.close();
                }
                if(isr!=null){
                    isr.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
}
