package com.telberia.bao.baojia.util;

/**
 * 拼音
 */
public class PinyinUtils {

    /**
     * The full pinyin of text, lower case, e.g. "张三" gives "zhangsan"; other characters stay as
     * they are.
     */
    public static String getPingYin(String text) {
        return CharacterParser.getInstance().spelling(text);
    }
}
