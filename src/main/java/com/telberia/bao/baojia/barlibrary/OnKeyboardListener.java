package com.telberia.bao.baojia.barlibrary;

/**
 * 监听键盘高度变化
 */

public interface OnKeyboardListener {

    /**
     * 键盘发生变化
     *
     * @param isPopup        是否弹出键盘
     * @param keyboardHeight 键盘高度,没有弹出时为0
     */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);

}
