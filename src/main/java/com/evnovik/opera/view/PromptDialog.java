/*
 * A two-button prompt on the dialog_prompt layout. The button texts and listener are fixed at
 * construction, while show(content, title, cancelable) fills in the text each time the dialog
 * opens. With dismissOnClick, each button closes the dialog and then calls its listener.
 */
package com.evnovik.opera.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnovik.opera.R;

/**
 * 提示对话框: 标题、内容、左右两个按钮
 */
public class PromptDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;

    /**
     * @param dismissOnClick 点击按钮后是否关闭
     */
    public PromptDialog(Context context, String leftText, String rightText,
                        final DialogClickListener listener, final boolean dismissOnClick) {
        super(context, R.style.StyleDialog);
        setContentView(R.layout.dialog_prompt);
        tvTitle = (TextView) findViewById(R.id.dialog_prompt_tv_title);
        tvContent = (TextView) findViewById(R.id.dialog_prompt_tv_content);
        Button left = (Button) findViewById(R.id.dialog_btn_left);
        Button right = (Button) findViewById(R.id.dialog_btn_right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; without dismissOnClick it
                // stays open after the click.
                if (dismissOnClick) {
                    dismiss();
                }
                listener.onClickLeft();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick) {
                    dismiss();
                }
                listener.onClickRight();
            }
        });
    }

    public void show(String content, String title, boolean isNeedCancle) {
        tvContent.setText(content);
        // Only a non-empty title changes the title view; a blank title leaves its text and
        // visibility as they were.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // One flag controls cancelling by both the back key and a touch outside the dialog.
        setCancelable(isNeedCancle);
        setCanceledOnTouchOutside(isNeedCancle);
        super.show();
    }
}
