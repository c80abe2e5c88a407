/*
 * Detaches a view from its ViewGroup parent so it can be added somewhere else; a null view or a
 * parent that is not a ViewGroup is left alone.
 */
package com.evnovik.opera.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 把 view 从父布局中移除, 以便重新添加
     */
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
