package com.telberia.bao.baojia.share;

/**
 * One platform on the share board. mShowWord is the name of the string resource shown as its
 * label, mIcon and mGrayIcon name its drawables, mPlatform is the JShare platform name.
 */
public class SnsPlatform {
    public String mShowWord;
    public String mPlatform;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
}
