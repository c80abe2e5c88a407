/*
 * Callback for a two-button dialog; PromptDialog calls one of these methods per button click.
 */
package com.evnovik.opera.view;

/**
 * 两个按钮的对话框点击回调
 */
public interface DialogClickListener {
    void onClickLeft();

    void onClickRight();
}
