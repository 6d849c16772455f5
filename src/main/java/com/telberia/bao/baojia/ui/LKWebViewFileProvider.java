package com.telberia.bao.baojia.ui;

import androidx.core.content.FileProvider;

/**
 * 通过FileProvider这种内容提供者的形式实现共享文件.
 */
public class LKWebViewFileProvider extends FileProvider {

}
