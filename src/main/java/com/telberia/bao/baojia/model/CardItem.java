/*
 * Holds two int values, a title and a text, fixed at construction; there are no setters, so they
 * never change afterwards.
 */
package com.telberia.bao.baojia.model;

/**
 * 描    述：险种选择车辆类
 */

public class CardItem {

    private int mTitleResource;
    private int mTextResource;

    public CardItem(int title, int text) {
        mTitleResource = title;
        mTextResource = text;
    }

    public int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }
}
