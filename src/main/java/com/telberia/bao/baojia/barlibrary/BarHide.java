package com.telberia.bao.baojia.barlibrary;

/**
 * Bar操作
 */

public enum BarHide {
    //隐藏状态栏Bar
    FLAG_HIDE_STATUS_BAR,

    //隐藏导航栏Bar
    FLAG_HIDE_NAVIGATION_BAR,

    //隐藏状态栏和导航栏Bar
    FLAG_HIDE_BAR,

    //显示状态栏和导航栏
    FLAG_SHOW_BAR
}
