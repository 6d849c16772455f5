package com.telberia.bao.baojia.view;

/**
 * Stages of a pull gesture, listed from RESET through COMPLETE.
 */
public enum State {
    RESET,// 重置状态
    PULL,// 正在拉动状态
    LOADING,// 正在加载状态
    COMPLETE// 加载完成状态
}
