package com.telberia.bao.baojia.util;

/**
 * 拼音首字母
 */
public class FirstLetterUtil {

    /**
     * The first letter of each Chinese character's pinyin, other characters as they are, e.g.
     * "中国平安" gives "zgpa" and "ABC保险" gives "ABCbx".
     */
    public static String getFirstLetter(String text) {
        CharacterParser parser = CharacterParser.getInstance();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String spelling = parser.spell(text.charAt(i));
            if (!spelling.isEmpty()) {
                sb.append(spelling.charAt(0));
            }
        }
        return sb.toString();
    }
}
