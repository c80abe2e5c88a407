/*
 * A confirm dialog on the same dialog_prompt layout as PromptDialog, with cancel and confirm
 * buttons; onlyConfirm hides cancel. Both buttons dismiss the dialog before calling the listener,
 * and confirm passes the dialog's content string back.
 */
package com.evnovik.opera.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnovik.opera.R;

/**
 * 确认对话框: 内容加 取消/确定, onlyConfirm 时只有确定
 */
public class QKDeleteDialog extends Dialog {

    public interface QKDialogClickListener {
        void onClickLeft();

        void onClickRight(String edit);
    }

    public QKDeleteDialog(Context context, String content, QKDialogClickListener listener) {
        // The shorter constructor shows both buttons.
        this(context, content, false, listener);
    }

    public QKDeleteDialog(Context context, final String content, boolean onlyConfirm,
                          final QKDialogClickListener listener) {
        super(context, R.style.StyleDialog);
        setContentView(R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.dialog_prompt_tv_content)).setText(content);
        Button left = (Button) findViewById(R.id.dialog_btn_left);
        Button right = (Button) findViewById(R.id.dialog_btn_right);
        left.setText(R.string.cancel);
        right.setText(R.string.confirm);
        // GONE rather than INVISIBLE, so the hidden cancel button takes up no room.
        left.setVisibility(onlyConfirm ? View.GONE : View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClickLeft();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes back the content given at construction, not anything the user typed.
                listener.onClickRight(content);
            }
        });
    }

    public void show(boolean isNeedCancle) {
        // The back key and a touch outside both follow the one flag.
        setCancelable(isNeedCancle);
        setCanceledOnTouchOutside(isNeedCancle);
        super.show();
    }
}
