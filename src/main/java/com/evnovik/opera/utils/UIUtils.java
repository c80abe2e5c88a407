/*
 * Small helpers around the application object: its context, view inflation and hiding the soft
 * keyboard.
 */
package com.evnovik.opera.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnovik.opera.HOperaApp;

public class UIUtils {

    public static Context getContext() {
        return HOperaApp.getMyApplication();
    }

    public static View inflate(int layoutId) {
        // With a null root, the layout's top-level layout_ attributes are not turned into
        // LayoutParams.
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKe(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view supplies a window token even when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
