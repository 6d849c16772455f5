package com.telberia.bao.baojia.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * 汉字转拼音: setResource a text, then getSpelling gives its pinyin, e.g. "中国平安" gives
 * "zhongguopingan". Characters that are not Chinese stay as they are. The spelling comes from
 * the platform's ICU (Android 10 and up); on older systems Chinese characters stay unspelled.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private Transliterator hanToLatin;
    private String resource;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Pinyin of the text last set, in lower case without tones or spaces.
     */
    public String getSpelling() {
        return spelling(resource);
    }

    /**
     * Pinyin of text, in lower case without tones or spaces.
     */
    String spelling(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(spell(text.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Pinyin of one character, lower case without tone; the character itself when it is not
     * Chinese.
     */
    synchronized String spell(char c) {
        if (!isChinese(c) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return String.valueOf(c);
        }
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return hanToLatin.transliterate(String.valueOf(c)).trim().toLowerCase(Locale.ROOT);
    }

    static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }
}
