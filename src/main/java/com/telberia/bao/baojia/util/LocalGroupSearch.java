/*
 * Filters a list of CompanyInfo by a typed query and returns a new list in input order. Queries
 * starting with 0, 1 or + are matched as plain substrings of each item's keywords. Any other query
 * is first converted with CharacterParser, then matched against the first letters or the spelling
 * of each item's keywords.
 */
package com.telberia.bao.baojia.util;

import android.text.TextUtils;

import com.telberia.bao.baojia.model.CompanyInfo;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 群组本地搜索
 */
public class LocalGroupSearch {

    //搜索群组
    public static ArrayList<CompanyInfo> searchGroup(CharSequence number,
                                                     ArrayList<CompanyInfo> groups) {
        ArrayList<CompanyInfo> groupList = new ArrayList<CompanyInfo>();

        // number must be non-null, because toString is called on it.
        if (number.toString().startsWith("0") || number.toString().startsWith("1") || number.toString().startsWith("+")){
            for (CompanyInfo group : groups) {
                String groupName = getGroupName(group);
                if (groupName != null) {
                    // This is a case-sensitive substring match on the raw keywords text.
                    if (group.getKeywords().contains(number)) {
                        groupList.add(group);
                    }
                }
            }
        }else {
            CharacterParser instance = CharacterParser.getInstance();
            for (CompanyInfo string : groups) {
                // CharacterParser is a shared instance, and contains() calls setResource with the
                // item's name. So the query must be set again on every iteration before
                // getSpelling is read.
                instance.setResource(number.toString());
                if (contains(string,instance.getSpelling())){
                    groupList.add(string);
                }
            }
        }
        return groupList;
    }

    private static boolean contains(CompanyInfo contactInfo, String number) {
        boolean find = false;

        // Items without keywords never match in the spelling path.
        if (TextUtils.isEmpty(contactInfo.getKeywords()) && TextUtils.isEmpty(contactInfo.getKeywords())){
            return false;
        }

        // Queries shorter than 6 characters are first tried against the first letters of the
        // keywords. Longer queries, and short ones that miss, go to the full spelling check below.
        if (number.length() < 6) {
            find = Pattern.compile(Pattern.quote(number), Pattern.CASE_INSENSITIVE).matcher(
                    FirstLetterUtil.getFirstLetter(getGroupName(contactInfo))).find();
        }

        if (!find) {
            CharacterParser instance = CharacterParser.getInstance();
            instance.setResource(getGroupName(contactInfo));
            // Pattern.quote makes the query literal, so characters such as + or . are not regex
            // operators. CASE_INSENSITIVE lets upper- and lower-case letters match.
            find = Pattern.compile(Pattern.quote(number), Pattern.CASE_INSENSITIVE).matcher(instance.getSpelling()).find();
        }

        return find;
    }

    private static String getGroupName(CompanyInfo group) {
        String name = null;
        if (!TextUtils.isEmpty(group.getKeywords())) {
            name = group.getKeywords();
        } else if (!TextUtils.isEmpty(group.getKeywords())) {
            name = group.getKeywords();
        }
        // Never returns null; empty keywords give "".
        return name == null ? "" : name;
    }

}
