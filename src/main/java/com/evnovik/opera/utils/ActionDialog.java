/*
 * Shows a one-button alert whose OK button has no listener, so pressing it only dismisses the
 * dialog.
 */
package com.evnovik.opera.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 活动提示框: 一条消息和一个确定按钮
 */
public class ActionDialog {

    private final Context context;

    public ActionDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // The title is set only when non-empty, so an empty title gives a dialog without a title
        // bar.
        if (!Utils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
