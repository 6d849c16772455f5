/*
 * Orders SortModel entries by their letters string, putting # before everything, @ after
 * everything and all other values in String order.
 */
package com.telberia.bao.baojia.model;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {


    @Override
    public int compare(SortModel lhs, SortModel rhs) {

        // The order of the checks matters: comparing @ with # reaches the second test and returns
        // 1, which puts @ after #. Letters must not be null, because equals is called on them.
        if(lhs.getLetters().equals(rhs.getLetters())) {
            return 0;
        } else if(lhs.getLetters().equals("@") || rhs.getLetters().equals( "#")) {
            return 1;
        } else if(lhs.getLetters().equals( "#") || rhs.getLetters().equals("@")) {
            return -1;
        }else{
            return lhs.getLetters().compareTo(rhs.getLetters());
        }
    }
}
