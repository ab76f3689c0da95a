package com.selvador.equilibrium.base.ui.activity;

/**
 * desc   :  图片选择器
 */
public class ImageSelectActivity {
}
